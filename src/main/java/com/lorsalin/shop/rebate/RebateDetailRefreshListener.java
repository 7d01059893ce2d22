/*
 * Pull-to-refresh handler for the rebate list: pulling down reloads from page 1, and pulling up
 * loads the page the activity has stored as next.
 */
package com.lorsalin.shop.rebate;

import com.pulltorefresh.OnRefreshListener2;
import com.pulltorefresh.PullToRefreshBase;

class RebateDetailRefreshListener implements OnRefreshListener2 {

    final RebateDetailActivity activity;

    RebateDetailRefreshListener(RebateDetailActivity a) {activity = a;}

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.page = 1;
        activity.loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.loadPage();
    }
}
