/*
 * Dispatches messages on the thread of the given looper: what 1 refreshes the user, what 2
 * refreshes the badge, and any other code is ignored.
 */
package com.ui.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LoginStatusHandler extends Handler {
    final LoginStatusView view;

    LoginStatusHandler(LoginStatusView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            view.refreshUser();
        } else if (msg.what == 2) {
            view.refreshBadge();
        }
    }
}
