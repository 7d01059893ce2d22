package com.ui.activity;

import com.util.Logger;

/**
 * Logs the state and direction it receives under the tag "MessageActivity" and does nothing else.
 */
class PullStateListener implements com.pulltorefresh.r {
    final BuyResultActivity activity;

    PullStateListener(BuyResultActivity paramMessageActivity) {
        this.activity = paramMessageActivity;
    }

    public void a(com.pulltorefresh.l refreshView, com.pulltorefresh.x state, com.pulltorefresh.p direction) {
        Logger.log("MessageActivity", "state: " + state + " direction: " + direction);
    }
}
