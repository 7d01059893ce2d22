/*
 * Builds one Discover row in code and keeps its content in fields apart from the views. The
 * setters only store values, and refreshView copies them into the views, so a fixed row must call
 * refreshView after its setters. setNotice overwrites the same fields, refreshes, then loads the
 * picture from the notice's icon url instead of a resource.
 */
package com.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.account.Notice;
import com.as.treasure.snatch.shop.R;
import com.util.ImageLoader;

/**
 * One Discover row: picture, title, subtitle and a tip on the right, with a divider below. Fixed
 * rows set their fields and call refreshView; setNotice binds a server notice and tags the row
 * with it.
 */
public class DiscoverItemView extends LinearLayout {

    private ImageView pictureView;

    private TextView titleView;

    private TextView subTitleView;

    private TextView tipView;

    private View dividerView;

    /**
     * Title, subtitle, picture and tip are held here until refreshView shows them; getTitle
     * returns this stored title, which may not be on screen yet.
     */
    private CharSequence title;

    private CharSequence subTitle;

    /**
     * 0 means no resource picture, and refreshView then leaves the image view alone; setNotice
     * relies on this so its url picture is not replaced.
     */
    private int pictureRes;

    private CharSequence tipText;

    public DiscoverItemView(Context context) {
        super(context);
        setupView(context);
    }

    /**
     * Rounds up so small sizes never vanish: at density 1.5, 0.5 dp is ceil(0.75) = 1 px and 12 dp
     * is 18 px.
     */
    private int dp(double value) {
        return (int) Math.ceil(value * getResources().getDisplayMetrics().density);
    }

    private void setupView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(12), dp(10), dp(12), dp(10));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pictureView = new ImageView(context);
        pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        row.addView(pictureView, new LayoutParams(dp(40), dp(40)));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        textLayout.setPadding(dp(10), 0, dp(10), 0);
        // Zero width with weight 1 gives the text column all the space between the 40 dp picture
        // and the tip, so the single-line texts stay inside it.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        textParams.weight = 1;
        row.addView(textLayout, textParams);

        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.text_black_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setSingleLine(true);
        textLayout.addView(titleView);

        subTitleView = new TextView(context);
        subTitleView.setTextColor(getResources().getColor(R.color.text_gray_color));
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subTitleView.setSingleLine(true);
        textLayout.addView(subTitleView);

        tipView = new TextView(context);
        tipView.setTextColor(getResources().getColor(R.color.text_red_color));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Hidden until refreshView finds a non-empty tip.
        tipView.setVisibility(View.GONE);
        row.addView(tipView);

        dividerView = new View(context);
        dividerView.setBackgroundColor(getResources().getColor(R.color.list_background_color));
        // 0.5 dp, which the rounding up in dp turns into at least 1 px.
        addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(0.5)));
    }

    public void setTitle(int resId) {
        title = getResources().getString(resId);
    }

    public void setSubTitle(int resId) {
        subTitle = getResources().getString(resId);
    }

    public void setPicture(int resId) {
        pictureRes = resId;
    }

    public void setTipText(CharSequence text) {
        tipText = text;
    }

    /**
     * Height in dp; at least one pixel.
     */
    public void setDividerHeight(double height) {
        LayoutParams lp = (LayoutParams) dividerView.getLayoutParams();
        // dp(0) is 0, so without the max a height of 0 would hide the divider; setDividerHeight(0)
        // still gives 1 px.
        lp.height = Math.max(1, dp(height));
        dividerView.setLayoutParams(lp);
    }

    public void setDividerVisibility(int visibility) {
        dividerView.setVisibility(visibility);
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * Shows the stored title, subtitle, tip and picture resource.
     */
    public void refreshView() {
        titleView.setText(title);
        subTitleView.setText(subTitle);
        // A null or empty tip hides the tip view, so clearing tipText and refreshing removes an
        // old tip.
        if (TextUtils.isEmpty(tipText)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setText(tipText);
            tipView.setVisibility(View.VISIBLE);
        }
        if (pictureRes != 0) {
            // The image view is cleared through ImageLoader before the resource is set, just as
            // setNotice does before loading a url.
            ImageLoader.clearImage(getContext(), pictureView);
            pictureView.setImageResource(pictureRes);
        }
    }

    /**
     * Binds a server notice: title, description, tag as the tip and the icon url. The row's tag
     * becomes the notice, which is what DiscoverFragment dispatches on.
     */
    public void setNotice(Notice notice) {
        title = notice.title;
        subTitle = notice.desc;
        tipText = notice.tag;
        // Reset so that refreshView skips the resource picture; the picture then comes only from
        // notice.icon.
        pictureRes = 0;
        refreshView();
        ImageLoader.clearImage(getContext(), pictureView);
        ImageLoader.displayImage(getContext(), pictureView, notice.icon);
        // The tag is set last, after the row shows the notice's content.
        setTag(notice);
    }
}
