package com.ui.view.user;

import com.data.repository.PageListener;

class WinHistoryPageCallback implements PageListener {
	final WinHistoryView owner;

	WinHistoryPageCallback(WinHistoryView historyView) {
		owner = historyView;
	}

	@Override
	public void onPageLoaded(int loadedPage, int totalContent, int totalCount) {
		// The page advances to a positive page number only when that page had content.
		if (loadedPage > 0 && totalContent > 0) {
			owner.page = loadedPage;
		}
	}
}
