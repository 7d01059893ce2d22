/*
 * Stores the loaded page on UserShowListView only when it had content; an empty page 3 leaves page
 * at 2, so the next pull-up asks for page 3 again.
 */
package com.ui.view.user;

import com.data.repository.PageListener;

class UserShowPageCallback implements PageListener {
    final UserShowListView owner;

    UserShowPageCallback(UserShowListView showListView) {
        super();
        owner = showListView;
    }

    @Override
    public void onPageLoaded(int pageLoaded, int contentLoaded, int totalPages) {
        if (contentLoaded > 0) {
            //记录已加载的页数
            owner.page = pageLoaded;
        }
    }
}
