/*
 * Paging listener that copies the server's page state into the detail activity. A positive current
 * page becomes activity.page, and count always becomes retryCount, which the list task compares
 * with the list size to decide on the footer.
 */
package com.ui.activity;

import com.data.repository.PageListener;

class DetailPageCallback implements PageListener {
    final LuckyItemDetailActivity activity;

    DetailPageCallback(LuckyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageLoaded(int currentPage, int totalPages, int count) {
        if (currentPage > 0) {
            activity.page = currentPage;
        }
        activity.retryCount = count;
    }
}
