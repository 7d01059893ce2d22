package com.ui.activity;

import com.data.repository.PageListener;

/**
 * 用户号码列表页面监听器
 */
class UserNumberListPageListener implements PageListener {
    final UserNumberListActivity activity;

    UserNumberListPageListener(UserNumberListActivity activity) {
        this.activity = activity;
    }

    /**
     * Pages of 0 or below are ignored, so activity.page never goes back to 0 from here.
     */
    @Override
    public void onPageLoaded(int page, int pageSize, int total) {
        if (page > 0) {
            activity.page = page;
        }
    }
}
