/*
 * Runnable that QuickContainer posts after measuring changes its item width. It copies the
 * container's current itemWidth into every child's layout params, then requests one relayout of
 * the row.
 */
package com.lorsalin.shop.quickentry;

import android.view.View;
import android.view.ViewGroup;

class ItemWidthUpdater implements Runnable {

    final QuickContainer container;

    ItemWidthUpdater(QuickContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        int n = container.itemContainer.getChildCount();
        for (int i = 0; i < n; i++) {
            View child = container.itemContainer.getChildAt(i);
            ViewGroup.LayoutParams p = child.getLayoutParams();
            p.width = container.itemWidth;
        }
        container.itemContainer.requestLayout();
    }

}
