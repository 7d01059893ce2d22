package com.lorsalin.shop.cart;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs badge updates on the given looper. obj must be a String key; anything else is ignored.
 */
class TipsMessageHandler extends Handler {

    final BadgeManager tipsManager;
    public TipsMessageHandler(BadgeManager tipsManager, Looper looper) {
        super(looper);
        this.tipsManager = tipsManager;
    }

    @Override
    public void handleMessage(Message msg) {
        Object obj = msg.obj;
        // 1: reload a key's value from its source (postRefresh)
        if (msg.what == 1) {
            if (obj instanceof String) {
                String key = (String) obj;
                tipsManager.refreshKey(key);
            }
        // 2: the same, asked for at once (postRefreshNow)
        } else if (msg.what == 2) {
            if (obj instanceof String) {
                tipsManager.refreshKey((String) obj);
            }
        // 3: clear a key's badge (postReset)
        } else if (msg.what == 3) {
            if (obj instanceof String) {
                tipsManager.updateTip((String) obj, null);
            }
        }
    }
}
