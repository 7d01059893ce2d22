/*
 * Maps pull gestures on MyShowHistoryView's list to loads: pulling down reloads page 1, and
 * pulling up requests page plus one, so page 2 leads to 3.
 */
package com.ui.view.user;

class MyShowRefreshListener implements com.pulltorefresh.t {
	final MyShowHistoryView view;
	
	MyShowRefreshListener(MyShowHistoryView view) {
		this.view = view;
	}
	
    @Override
    public void onPullDownToRefresh(com.pulltorefresh.l layout) {
        view.loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(com.pulltorefresh.l layout) {
        view.loadPage(view.page+1);
    }
}
