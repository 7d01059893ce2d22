/*
 * Pull-to-refresh handler for the detail screen. Pulling down reloads the goods detail with
 * loadCallback. Pulling up requests the record page after activity.page for the current item, or
 * only ends the refresh when no item is set.
 */
package com.ui.activity;

import com.pulltorefresh.OnRefreshListener;
import com.pulltorefresh.PullRefreshLayout;

class DetailPullRefreshListener implements OnRefreshListener {
    final LuckyItemDetailActivity activity;

    DetailPullRefreshListener(LuckyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullRefreshLayout layout) {
        activity.startGoodsTask(activity.loadCallback);
    }

    @Override
    public void onPullUpToRefresh(PullRefreshLayout layout) {
        if (activity.item == null) {
            layout.finishRefresh();
        } else {
            activity.loadDetail(activity.page + 1, activity.item.id);
        }
    }
}
