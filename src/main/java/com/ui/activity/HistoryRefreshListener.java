/*
 * Maps the two pull gestures of the winners history list to page loads, using the records, page
 * and totalCount fields that the page listener keeps current.
 */
package com.ui.activity;

import com.pulltorefresh.OnRefreshListener;
import com.pulltorefresh.PullRefreshLayout;

/**
 * Pull down reloads page 1; pull up loads the next page while rounds are left.
 */
class HistoryRefreshListener implements OnRefreshListener {
    final LuckyHistoryActivity activity;

    HistoryRefreshListener(LuckyHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullRefreshLayout refreshView) {
        activity.loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullRefreshLayout refreshView) {
        // Example: with 20 of 35 rounds shown, page + 1 loads. At 35 of 35 the refresh is just
        // finished, since no load would end it.
        if (activity.records.size() < activity.totalCount) {
            activity.loadPage(activity.page + 1);
        } else {
            refreshView.finishRefresh();
        }
    }
}
