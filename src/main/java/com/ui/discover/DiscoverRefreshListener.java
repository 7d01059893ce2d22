/*
 * Pull-to-refresh callbacks for the discover list. Both pull directions simply reload every notice
 * through the fragment's loadItems.
 */
package com.ui.discover;

import com.pulltorefresh.l;
import com.pulltorefresh.t;

class DiscoverRefreshListener implements t {

    final DiscoverFragment fragment;

    DiscoverRefreshListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(l refreshView) {
        fragment.loadItems();
    }

    @Override
    public void onPullUpToRefresh(l refreshView) {
        fragment.loadItems();
    }
}
