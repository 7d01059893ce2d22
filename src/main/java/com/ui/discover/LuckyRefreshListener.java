/*
 * Pull gestures for the lucky list. Pulling down reloads the selected tab from page 0; pulling up
 * keeps its page to load more.
 */
package com.ui.discover;

import com.pulltorefresh.l;
import com.pulltorefresh.t;

class LuckyRefreshListener implements t {

    final LuckyListFragment fragment;

    LuckyRefreshListener(LuckyListFragment fragment) {
	    this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(l refreshView)     {
	    fragment.loadPage(false);
	}

	@Override
	public void onPullUpToRefresh(l refreshView) {
	    fragment.loadPage(true);
	}

}
