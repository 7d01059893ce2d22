/*
 * Converts the list's scroll position into a pixel offset that drives the floating tab bar. The
 * header and row heights are measured lazily and stored on the fragment.
 */
package com.ui.discover;

import android.view.View;
import android.widget.AbsListView;

import com.util.Logger;

class LuckyScrollListener implements AbsListView.OnScrollListener {

    final LuckyListFragment fragment;

    LuckyScrollListener(LuckyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)     {
        if (fragment.scrollHeaderHeight == 0) {
            fragment.scrollHeaderHeight = fragment.headerTab.getHeight();
        }

        // Child 2 serves as a sample row whose height stands in for every row below the header.
        if (fragment.itemHeight == 0 && totalItemCount > 2) {
            View item = view.getChildAt(2);
            if (item != null) {
                fragment.itemHeight = item.getHeight();
            }
        }

        if (fragment.scrollHeaderHeight != 0 && fragment.itemHeight != 0) {
            View headerView = view.getChildAt(0);
            if (headerView != null) {
                int offset = headerView.getTop();
                // At positions 0 and 1 the offset is the negated top of the first child. Further
                // down it is estimated: a 300 header, 100 rows, firstVisibleItem 4 and top -30
                // give 300 + 2*100 + 30 = 530.
                if (firstVisibleItem <= 1) {
                    offset = -offset;
                } else {
                    offset = fragment.scrollHeaderHeight
                            + (firstVisibleItem - 2) * fragment.itemHeight - offset;
                }

                // 显示浮动的Tab
                fragment.updateFloatTab(offset);

                // Near the end this only logs. Loading more is started by the pull-up gesture.
                if ((firstVisibleItem + visibleItemCount >= totalItemCount - 4)) {
                    Logger.debug("LuckyListFragment", "need load next page......");
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.debug("LuckyListFragment", "onScrollStateChanged: " + scrollState);
    }
}
