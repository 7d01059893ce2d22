/*
 * Logs the state and direction passed to a under the tag MessageActivity, and does nothing else.
 */
package com.ui.activity;

import com.pulltorefresh.l;
import com.pulltorefresh.p;
import com.pulltorefresh.r;
import com.pulltorefresh.x;
import com.util.Logger;

class PullRefreshListener implements r {
    final CartPayResultActivity activity;

    PullRefreshListener( CartPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a( l refreshView, x state, p direction) {
        Logger.info("MessageActivity", "state: " + state + " direction: " + direction);
    }
}
