/*
 * Maps refresh gestures to loads: pulling down reloads from offset 0, and pulling up continues
 * from the cursor that UserShowLoadTask last saved in UserCursorStore.
 */
package com.ui.view.user;

import com.app.cache.UserCursorStore;

class LuckyShowRefreshListener implements com.pulltorefresh.t {
    final LuckyShowListView owner;

    LuckyShowRefreshListener(LuckyShowListView listView) {
        owner = listView;
    }

    @Override
    public void onPullDownToRefresh(com.pulltorefresh.l refreshView) {
        //加载最新数据
        owner.loadData(0);
    }

    @Override
    public void onPullUpToRefresh(com.pulltorefresh.l refreshView) {
        //加载后面更多的数据
        owner.loadData(UserCursorStore.getInstance().getCursor());
    }
}
