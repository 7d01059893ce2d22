/*
 * Page-progress callback for a LuckyShowListView; its onPageLoaded body is empty, so progress
 * reports change nothing.
 */
package com.ui.view.user;

import com.data.repository.PageListener;

class LuckyShowProgressListener implements PageListener {
	final LuckyShowListView view;

	LuckyShowProgressListener(LuckyShowListView view) {
		this.view = view;
	}

	@Override
	public void onPageLoaded(int arg0, int arg1, int arg2) {

	}
}
