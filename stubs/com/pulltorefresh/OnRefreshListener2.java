// Stand-in for the pull-to-refresh library: the refresh listener that gets the widget as a
// PullToRefreshBase.
package com.pulltorefresh;

public interface OnRefreshListener2 {
    void onPullDownToRefresh(PullToRefreshBase refreshView);

    void onPullUpToRefresh(PullToRefreshBase refreshView);
}
