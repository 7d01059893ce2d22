/*
 * Main-looper handler that refreshes the title bar's personal badge when it receives message 0;
 * any other message code is ignored.
 */
package com.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BadgeHandler extends Handler {
    final TitleBarView titleBar;

    BadgeHandler(TitleBarView titleBar, Looper looper) {
        super(looper);
        this.titleBar = titleBar;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            titleBar.updateMyBadge();
        }
    }
}
