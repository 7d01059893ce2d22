/*
 * Copies the page number each completed load reports into CountDownListFragment.page; a value of
 * zero or below is ignored and the previous page stays.
 */
package com.ui.discover;

import com.data.repository.PageListener;

class ListPageListener implements PageListener {

    final CountDownListFragment fragment;

    ListPageListener(CountDownListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageLoaded(int page, int pageCount, int itemCount) {
        if (page > 0) {
            this.fragment.page = page;
        }
    }
}
