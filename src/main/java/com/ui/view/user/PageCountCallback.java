/*
 * Records the loaded page number on the owner only when that page returned items, so an empty page
 * never advances paging.
 */
package com.ui.view.user;

import com.data.repository.PageListener;

class PageCountCallback implements PageListener {
    final UserBuyHistoryView owner;

    PageCountCallback(UserBuyHistoryView historyView) {
        owner = historyView;
    }

    @Override
    public void onPageLoaded(int loadedPage, int count, int totalCount) {
        if (count > 0) {
            owner.page = loadedPage;
        }
    }
}
