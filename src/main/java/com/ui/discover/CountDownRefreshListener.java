/*
 * Pull-down reloads CountDownListFragment from page 1; pull-up asks for the page after the last
 * one recorded, e.g. page 3 after page 2.
 */
package com.ui.discover;

class CountDownRefreshListener implements com.pulltorefresh.t {

    final CountDownListFragment fragment;

    CountDownRefreshListener(CountDownListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(com.pulltorefresh.l refreshView) {
        fragment.loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(com.pulltorefresh.l refreshView) {
        fragment.loadPage(fragment.page + 1);
    }
}
