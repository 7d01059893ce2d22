/*
 * Maps pull gestures on the win history list to loads. Pulling down reloads page 1. Pulling up
 * asks for the page after activity.page, so page 4 leads to loading page 5.
 */
package com.ui.user;

import com.pulltorefresh.OnRefreshListener;
import com.pulltorefresh.PullRefreshLayout;

class WinHistoryRefreshListener implements OnRefreshListener {

    final UserWinHistoryActivity activity;

    WinHistoryRefreshListener(UserWinHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullRefreshLayout pullRefreshLayout) {
        activity.loadWinHistory(1);
    }

    @Override
    public void onPullUpToRefresh(PullRefreshLayout pullRefreshLayout) {
        activity.loadWinHistory(activity.page + 1);
    }
}
