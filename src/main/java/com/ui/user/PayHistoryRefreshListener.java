/*
 * Maps pull gestures on the pay history list to loads. Pulling down reloads page 1. Pulling up
 * asks for the page after activity.page, so page 2 leads to loading page 3.
 */
package com.ui.user;

import com.pulltorefresh.OnRefreshListener;
import com.pulltorefresh.PullRefreshLayout;

class PayHistoryRefreshListener implements OnRefreshListener {

    final UserPayHistoryActivity activity;

    PayHistoryRefreshListener(UserPayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullRefreshLayout pullRefreshLayout) {
        activity.loadPayHistory(1);
    }

    @Override
    public void onPullUpToRefresh(PullRefreshLayout pullRefreshLayout) {
        activity.loadPayHistory(activity.page + 1);
    }
}
