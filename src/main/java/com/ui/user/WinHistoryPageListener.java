/*
 * Takes page info reported by the wins loader and stores the current page on
 * UserWinHistoryActivity. Values of 0 or less are ignored, so the last good page is kept.
 */
package com.ui.user;

import com.data.repository.PageListener;

class WinHistoryPageListener implements PageListener {

    final UserWinHistoryActivity activity;

    WinHistoryPageListener(UserWinHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageLoaded(int currentPage, int recordCount, int pageSize) {
        if (currentPage > 0) {
            activity.page = currentPage;
        }
    }
}
