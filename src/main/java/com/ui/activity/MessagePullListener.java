/*
 * Refresh listener for the message list whose pull-down and pull-up callbacks both do nothing, so
 * a pull starts no load.
 */
package com.ui.activity;

import com.pulltorefresh.OnRefreshListener;
import com.pulltorefresh.PullRefreshLayout;

class MessagePullListener implements OnRefreshListener {
    final MessageActivity activity;

    MessagePullListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullRefreshLayout layout) {
    }

    @Override
    public void onPullUpToRefresh(PullRefreshLayout layout) {
    }
}
