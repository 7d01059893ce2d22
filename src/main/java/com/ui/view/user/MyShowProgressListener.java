/*
 * Copies a reported page number into MyShowHistoryView.page; zero and negative values are ignored,
 * so the current page stays.
 */
package com.ui.view.user;

import com.data.repository.PageListener;

class MyShowProgressListener implements PageListener {
	final MyShowHistoryView view;

	MyShowProgressListener(MyShowHistoryView view) {
		this.view = view;
	}

	@Override
	public void onPageLoaded(int page, int pageCount, int totalCount) {
		if (page > 0) {
			view.page = page;
		}
	}
}
