/*
 * Scroll listener for the result screen. Both of its callbacks are empty, so scrolling triggers
 * nothing here.
 */
package com.ui.activity;

import android.widget.AbsListView;

class CartPayResultScrollListener implements AbsListView.OnScrollListener {
    final CartPayResultActivity activity;

    CartPayResultScrollListener( CartPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll( AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged( AbsListView absListView, int scrollState) {
    }
}
