package com.ui.view.user;

import com.data.repository.PageListener;

class WinHistoryPageCallback implements PageListener {
	final WinHistoryView owner;

	WinHistoryPageCallback(WinHistoryView historyView) {
		owner = historyView;
	}

	@Override
	public void onPageLoaded(int loadedPage, int totalContent, int totalCount) {
		// The page advances on any positive page number, even when that page had no content.
		if (loadedPage > 0) {
			owner.page = loadedPage;
		}
	}
}
