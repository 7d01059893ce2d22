package com.ui.activity;

import com.pulltorefresh.l;
import com.pulltorefresh.p;
import com.pulltorefresh.r;
import com.pulltorefresh.x;
import com.util.Logger;

/**
 * Only logs state and direction changes; it changes no data.
 */
class UserNumberListStateListener implements r {
    final UserNumberListActivity activity;

    UserNumberListStateListener(UserNumberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(l refreshLayout, x state, p direction) {
        Logger.log("MessageActivity", "state: " + state + " direction: " + direction);
    }
}
