// Stand-in for the pull-to-refresh library: the refresh listener that gets the widget as a
// PullRefreshLayout.
package com.pulltorefresh;

public interface OnRefreshListener {
    void onPullDownToRefresh(PullRefreshLayout refreshView);

    void onPullUpToRefresh(PullRefreshLayout refreshView);
}
