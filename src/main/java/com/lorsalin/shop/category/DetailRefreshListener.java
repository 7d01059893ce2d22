/*
 * Maps pull gestures to paging. Pulling down resets page to 0, so page 1 reloads and replaces the
 * list; pulling up loads the page after the last one that returned goods.
 */
package com.lorsalin.shop.category;

import com.pulltorefresh.OnRefreshListener2;
import com.pulltorefresh.PullToRefreshBase;

final class DetailRefreshListener implements OnRefreshListener2 {
    
    final CategoryDetailActivity activity;

    DetailRefreshListener(CategoryDetailActivity categoryDetailActivity) {
        activity = categoryDetailActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.page = 0;
        activity.loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.loadPage();
    }
}
