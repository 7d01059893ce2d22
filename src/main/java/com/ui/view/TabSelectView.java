/*
 * Builds its tabs from string resource ids in setTabs. Each tab is tagged with its position and
 * shares one TabClickListener. The chosen index is kept in selectedIndex, so tabs rebuilt by
 * setTabs still show the selection. Colors and sizes sit in package-visible fields that other
 * classes in the package, given this view, can reach.
 */
package com.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.as.treasure.snatch.shop.R;

/**
 * A row of equal-width tabs (TabItemView) with an optional divider line below. Selecting a tab,
 * by a click or by selectTab, tells the TabListener through onTabChanged.
 */
public class TabSelectView extends LinearLayout {

    /** Resolved colors, not resource ids. */
    int selectedTextColor;
    int normalTextColor;

    /** Text sizes in pixels; 0 keeps the tab's current size. */
    float selectedTextSize;
    float normalTextSize;

    /**
     * Null until setOnItemSelectListener; selectTab then updates the tabs without reporting.
     */
    TabListener tabListener;

    private LinearLayout tabLayout;

    private View dividerView;

    /**
     * -1 means no tab is selected, so tabs built before any selectTab all show as unselected.
     */
    private int selectedIndex = -1;

    public TabSelectView(Context context) {
        this(context, null);
    }

    public TabSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    private void setupView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));

        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        dividerView = new View(context);
        dividerView.setBackgroundColor(getResources().getColor(R.color.text_divider_color));
        dividerView.setVisibility(View.GONE);
        // 0.5 dp truncated, but at least 1 px: density 3 gives 1.5, so 1 px, and density 1 gives
        // 0, raised to 1.
        int height = Math.max(1, (int) (getResources().getDisplayMetrics().density * 0.5f));
        addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void setTabs(int[] titleResIds, int selectedColorRes, int normalColorRes) {
        setTabs(titleResIds, selectedColorRes, normalColorRes, 0, 0);
    }

    /**
     * Rebuilds the tabs, one per title. The size resources are dimensions; 0 keeps the default
     * text size.
     */
    public void setTabs(int[] titleResIds, int selectedColorRes, int normalColorRes,
                        int selectedSizeRes, int normalSizeRes) {
        selectedTextColor = getResources().getColor(selectedColorRes);
        normalTextColor = getResources().getColor(normalColorRes);
        // A size resource of 0 is stored as a size of 0.
        selectedTextSize = selectedSizeRes != 0 ? getResources().getDimension(selectedSizeRes) : 0;
        normalTextSize = normalSizeRes != 0 ? getResources().getDimension(normalSizeRes) : 0;

        // Old tabs are dropped but selectedIndex is kept; if it is past the new tab count, no tab
        // shows as selected.
        tabLayout.removeAllViews();
        View.OnClickListener clickListener = new TabClickListener(this);
        for (int i = 0; i < titleResIds.length; i++) {
            TabItemView itemView = new TabItemView(this, getContext());
            itemView.setTitle(getResources().getString(titleResIds[i]));
            // Each tab's tag is its position, counted from 0.
            itemView.setTag(Integer.valueOf(i));
            itemView.setOnClickListener(clickListener);
            // Marks the earlier selection on the rebuilt tabs without calling the listener.
            itemView.updateSelection(i == selectedIndex);
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            tabLayout.addView(itemView, lp);
        }
    }

    public void setOnItemSelectListener(TabListener listener) {
        tabListener = listener;
    }

    /**
     * Marks the tab at index selected and reports onTabChanged, also when it was already
     * selected.
     */
    public void selectTab(int index) {
        // There is no range check: an index outside the tabs marks none as selected but is still
        // stored and reported.
        selectedIndex = index;
        int count = tabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            ((TabItemView) tabLayout.getChildAt(i)).updateSelection(i == index);
        }
        if (tabListener != null) {
            tabListener.onTabChanged(index);
        }
    }

    public void setSelection(int index) {
        selectTab(index);
    }

    public void setDividerVisibility(int visibility) {
        dividerView.setVisibility(visibility);
    }

    public void setTabText(int index, String text) {
        // Indexes outside the current tabs are ignored.
        if (index >= 0 && index < tabLayout.getChildCount()) {
            ((TabItemView) tabLayout.getChildAt(index)).setTitle(text);
        }
    }
}
