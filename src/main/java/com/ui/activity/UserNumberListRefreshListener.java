package com.ui.activity;

import com.pulltorefresh.l;
import com.pulltorefresh.t;

class UserNumberListRefreshListener implements t {
    final UserNumberListActivity activity;

    UserNumberListRefreshListener(UserNumberListActivity activity) {
        this.activity = activity;
    }

    /**
     * Pull-down does not reload; it only calls j() on the layout.
     */
    @Override
    public void onPullDownToRefresh(l refreshLayout) {
        refreshLayout.j();
    }

    /**
     * Requests the page after the current one, e.g. page 2 loads 3. activity.page moves only when
     * the page listener reports it.
     */
    @Override
    public void onPullUpToRefresh(l refreshLayout) {
        int nextPage = activity.page + 1;
        activity.loadPage(nextPage);
    }
}
