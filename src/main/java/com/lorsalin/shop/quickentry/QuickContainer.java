/*
 * Horizontal scrolling strip of quick-entry tiles that follows the stored entry list. On attach it
 * reads the stored JSON through QuickEntryStore and parses it with QuickEntry. It then registers
 * as an observer, so later store notifications rerun the same load, and it unregisters on detach.
 * setEntries rebinds existing children in place and fills extra slots from recycled views or new
 * ones; surplus children go to a recycle list. Each measure sets the item width to a quarter of
 * the visible width and posts ItemWidthUpdater to apply it to the tiles already shown.
 */
package com.lorsalin.shop.quickentry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class QuickContainer extends HorizontalScrollView implements Observer {

    /**
     * Single horizontal row holding the QuickItemView children; ItemWidthUpdater reads it
     * directly.
     */
    LinearLayout itemContainer;
    /**
     * Width given to each tile, a quarter of the measured width. It stays 0 until the first
     * measure, so tiles added before then start at width 0 until the posted update runs.
     */
    int itemWidth;
    /**
     * Views removed from the row, reused in the order they were removed before any new view is
     * created.
     */
    private List recycledItems = new ArrayList();
    private List entries = new ArrayList();

    public QuickContainer(Context context) {
        this(context, null);
    }

    public QuickContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private LinearLayout.LayoutParams createItemLayoutParams() {
        return new LinearLayout.LayoutParams(this.itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setupView(Context ctx) {
        FrameLayout.LayoutParams lp =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemContainer, lp);
    }

    public void setEntries(List entryList) {
        // The entries are copied into this class's own list, so later changes to the caller's list
        // don't reach it; a null list clears everything.
        entries.clear();
        if (entryList != null) {
            entries.addAll(entryList);
        }
        int n = entries.size();
        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < n; i++) {
            QuickEntry e = (QuickEntry) entries.get(i);
            if (i < childCount) {
                QuickItemView v = (QuickItemView) itemContainer.getChildAt(i);
                v.bind(e);
            } else {
                // Recycled views are taken first so new tiles are only created when none are
                // waiting.
                if (recycledItems.size() > 0) {
                    QuickItemView v = (QuickItemView) recycledItems.remove(0);
                    v.bind(e);
                    itemContainer.addView(v, createItemLayoutParams());
                } else {
                    QuickItemView v = new QuickItemView(getContext());
                    v.bind(e);
                    itemContainer.addView(v, createItemLayoutParams());
                }
            }
        }

        // Surplus item views are kept for reuse
        if (childCount > n) {
            // Example: 6 children and 4 entries rebinds children 0 to 3, clears tips on 4 and 5,
            // queues both for reuse and removes them with a single removeViews(4, 2).
            for (int i = n; i < childCount; i++) {
                QuickItemView v = (QuickItemView) itemContainer.getChildAt(i);
                // A recycled view drops its old command as tips key, so it carries no stale badge
                // while it waits.
                v.clearTips();
                recycledItems.add(v);
            }
            itemContainer.removeViews(n, childCount - n);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads once before registering, so the strip is filled even if no notification ever
        // arrives.
        update(null, null);
        QuickEntryStore.addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering from the static observable stops it from keeping this view once it leaves
        // the window.
        QuickEntryStore.removeObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Four items fill the visible width
        int itemWidth = getMeasuredWidth() / 4;
        // A change is posted only when the width differs. For example, 1080 px measured gives 270,
        // and measuring 1080 again does nothing. Posting defers the child updates until after the
        // current measure pass.
        if (itemWidth != this.itemWidth) {
            this.itemWidth = itemWidth;
            post(new ItemWidthUpdater(this));
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The Observable and its argument are ignored and the file is always reread. Fewer than 4
        // parsed entries, including the empty list from a failed parse, leave the current tiles as
        // they are.
        String s = QuickEntryStore.loadContent(getContext());
        List entries = QuickEntry.parseList(s);
        if (entries != null && entries.size() >= 4) {
            setEntries(entries);
        }
    }

}
