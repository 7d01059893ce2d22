/*
 * Scroll listener for the result screen whose two callbacks are empty, so attaching it changes
 * nothing about scrolling.
 */
package com.ui.activity;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final BuyResultActivity activity;

    ScrollListener(BuyResultActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
