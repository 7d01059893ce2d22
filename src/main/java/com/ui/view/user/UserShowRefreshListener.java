/*
 * Maps gestures to pages: pulling down reloads page 1, and pulling up requests the page after
 * owner.page, for example page 4 once page 3 has loaded.
 */
package com.ui.view.user;

class UserShowRefreshListener implements com.pulltorefresh.t {
    final UserShowListView owner;

    UserShowRefreshListener(UserShowListView showListView) {
        owner = showListView;
    }

    @Override
    public void onPullDownToRefresh(com.pulltorefresh.l refreshView) {
        //加载第一页数据
        owner.loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(com.pulltorefresh.l refreshView) {
        //加载后面的数据
        owner.loadPage(owner.page+1);
    }
}
