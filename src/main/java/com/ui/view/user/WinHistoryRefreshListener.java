/*
 * Pulling down reloads page 1 of WinHistoryView; pulling up requests the page after the last one
 * that returned content.
 */
package com.ui.view.user;

class WinHistoryRefreshListener implements com.pulltorefresh.t {
	final WinHistoryView owner;

	WinHistoryRefreshListener(WinHistoryView historyView) {
		owner = historyView;
	}

	@Override
	public void onPullDownToRefresh(com.pulltorefresh.l refreshView) {
		owner.loadPage(1);
	}

	@Override
	public void onPullUpToRefresh(com.pulltorefresh.l refreshView) {
		owner.loadPage(owner.page + 1);
	}
}
