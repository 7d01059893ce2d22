package com.ui.activity;

import com.data.repository.PageListener;

/**
 * Keeps the page just loaded and the total number of rounds.
 */
class HistoryPageListener implements PageListener {
    final LuckyHistoryActivity activity;

    HistoryPageListener(LuckyHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageLoaded(int page, int pageSize, int totalCount) {
        // A failed load reports page 0; the page already shown is kept.
        if (page > 0) {
            activity.page = page;
            activity.totalCount = totalCount;
        }
    }
}
