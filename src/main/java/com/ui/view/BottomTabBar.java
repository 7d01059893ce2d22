/*
 * Builds a horizontal bar of five equal-width tabs with view ids 255 to 259. Each tab is a
 * FrameLayout holding an icon label and a hidden tips badge. A click logs two analytics events,
 * leaves only that tab selected and reports its id to the TabClickListener2. setSelect selects by
 * the same id, turning it into a child index by subtracting 255, so child order and ids must stay
 * aligned.
 */
package com.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.cart.TipsType;
import com.lorsalin.shop.cart.TipsView;
import com.umeng.analytics.MobclickAgent;
import com.util.AnalyticsEvents;
import com.util.ThemeColors;

import java.util.HashMap;

public class BottomTabBar extends LinearLayout implements View.OnClickListener {
    private TabClickListener2 listener;

    public BottomTabBar(Context context) {
        super(context);
        initTabs(context);
    }

    /**
     * The id picks the label, icon, tips key and badge type. An id outside 255–259 gives empty
     * text, no icon and no badge.
     */
    private View createTabItem(Context context, int idRes) {
        FrameLayout frameLayout = new FrameLayout(context);
        TextView tv = new TextView(context);
        String tipsText = "";
        String tipsKey = null;
        // Stays NONE unless the id is 257 (RED_DOT) or 258 (DIGEST).
        TipsType tipsType = TipsType.NONE;
        Drawable drawable = null;
        switch (idRes) {
            case 255: // 商城
                tipsText = context.getResources().getString(R.string.item_lucky_list);
                drawable = getContext().getResources().getDrawable(R.drawable.tab_home);
                tipsKey = "buy";
                break;
            case 256:
                tipsText = context.getResources().getString(R.string.item_count_down_list);
                drawable = getContext().getResources().getDrawable(R.drawable.tab_announced);
                // 揭晓 tips
                tipsKey = "reveal";
                break;
            case 257:
                tipsText = context.getResources().getString(R.string.discover);
                drawable = getContext().getResources().getDrawable(R.drawable.tab_discover);
                tipsKey = "discover";
                tipsType = TipsType.RED_DOT;
                break;
            case 258:
                tipsText = context.getResources().getString(R.string.item_cart_list);
                drawable = getContext().getResources().getDrawable(R.drawable.btn_cart);
                tipsKey = "cart";
                tipsType = TipsType.DIGEST;
                break;
            case 259:
                tipsText = context.getResources().getString(R.string.item_profile);
                drawable = getContext().getResources().getDrawable(R.drawable.tab_user);
                tipsKey = "mine";
                break;
        }
        tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // The same padding sits between icon and text, and half of it becomes the text's top
        // margin.
        final int imagePadding = getResources().getDimensionPixelOffset(R.dimen.bottom_text_image_padding);
        tv.setCompoundDrawablePadding(imagePadding);
        tv.setText(tipsText);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_content_size_level_4));
        tv.setTextColor(ThemeColors.getInstance().getTextColor(getContext()));
        tv.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = imagePadding / 2;
        lp.gravity = Gravity.CENTER;
        frameLayout.addView(tv, lp);

        // Every known id sets a key, so each of the five tabs gets a badge. It starts GONE, with
        // its key and type handed to TipsView.
        if (!TextUtils.isEmpty(tipsKey)) {
            TipsView tipsView = new TipsView(context);
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams
                    .WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.bottom_tips_margin_left);
            lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.bottom_tips_margin_bottom);
            tipsView.setBackgroundResource(R.drawable.tips_background_1);
            // Added after the text, so it draws on top of it.
            frameLayout.addView(tipsView, lp);
            tipsView.setTextColor(getResources().getColor(R.color.white));
            tipsView.setTipsType(tipsType);
            tipsView.setVisibility(View.GONE);
            tipsView.setTipsKey(tipsKey);
        }
        return frameLayout;
    }

    /**
     * Gives the tab name sent with the fragment-click event. Any id outside 255–259 returns
     * "error".
     */
    public static String tabNameForId(int idRes) {
        switch (idRes) {
            case 255:
                return "1_shop";
            case 256:
                return "2_lottery";
            case 257:
                return "3_discover";
            case 258:
                return "4_cart";
            case 259:
                return "5_profile";
            default:
                break;
        }
        return "error";
    }

    private void initTabs(Context context) {
        setOrientation(HORIZONTAL);
        // tab view ids run from 255 to 259
        int array[] = {255, 256, 257, 258, 259};
        // Children are added in id order, so child index equals id minus 255, which setSelect
        // relies on. The first tab starts selected.
        for (int i = 0; i < array.length; i++) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            View v = createTabItem(context, array[i]);
            v.setId(array[i]);
            v.setOnClickListener(this);
            if (i == 0) {
                v.setSelected(true);
            }
            addView(v, lp);
        }
    }

    /**
     * Clears every child and then selects only the one equal to the clicked view.
     */
    private void selectTab(View itemview) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view.setSelected(false);
            if (itemview.equals(view)) {
                itemview.setSelected(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<>();
        // The attribute is the zero-based tab position, e.g. id 257 gives "2".
        map.put("__ct__", String.valueOf(v.getId() - 255));
        MobclickAgent.onEvent(getContext(), "Main_BottomBar_Item_Click", map);
        selectTab(v);
        // The listener is optional. Selection and both analytics events happen without it.
        if (listener != null) {
            listener.onTabClick(v.getId());
        }
        AnalyticsEvents.logFragmentClick(getContext(), tabNameForId(v.getId()));
    }

    public void setOnItemClickerListener(TabClickListener2 listener) {
        this.listener = listener;
    }

    /**
     * Takes a tab id, not a position. setSelect(258) gives index 3 and selects the fourth tab. An
     * id outside 255–259 leaves every tab unselected.
     */
    public void setSelect(int index) {
        int i = index - 255;
        int count = getChildCount();
        for (int j = 0; j < count; j++) {
            View view = getChildAt(j);
            view.setSelected(j == i);
        }
    }
}
