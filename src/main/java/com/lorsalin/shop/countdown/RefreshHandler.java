/*
 * Main-looper handler that turns the scheduler's three message codes into calls on
 * RefreshScheduler. Ticks, registrations and unregistrations therefore run one at a time on the
 * main thread.
 */
package com.lorsalin.shop.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RefreshHandler extends Handler {
    static final int MSG_REFRESH = 1;
    static final int MSG_REGISTER_REFRESHABLE = 2;
    static final int MSG_UNREGISTER_REFRESHABLE = 3;

    final RefreshScheduler owner;

    RefreshHandler(RefreshScheduler owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        switch (msg.what) {
            case MSG_REFRESH: {
                owner.refreshAll();
                break;
            }
            case MSG_REGISTER_REFRESHABLE: {
                owner.registerMessage(msg);
                break;
            }
            case MSG_UNREGISTER_REFRESHABLE: {
                owner.unregisterMessage(msg);
                break;
            }
        }
    }
}
