/*
 * Maps pull gestures on the detail list to reloads: pulling down calls reload(true) and pulling up
 * calls reload(false). The flag alone tells the two gestures apart.
 */
package com.ui.user;

import com.pulltorefresh.OnRefreshListener;
import com.pulltorefresh.PullRefreshLayout;

class PullRefreshListener implements OnRefreshListener {
    final IntegrationDetailActivity activity;

    PullRefreshListener(IntegrationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullRefreshLayout layout) {
        activity.reload(true);
    }

    @Override
    public void onPullUpToRefresh(PullRefreshLayout layout) {
        activity.reload(false);
    }
}
