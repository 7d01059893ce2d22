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
        // 1: reload a key's value from its provider
        if (msg.what == 1) {
            if (obj instanceof String) {
                String key = (String) obj;
                ValueProvider provider = (ValueProvider) tipsManager.providers.get(key);
                // When no provider is registered, the key's value is removed instead of set.
                if (provider != null) {
                    String value = provider.getValue();
                    tipsManager.setValue(key, value);
                } else {
                    tipsManager.removeValue(key);
                }
            }
        // 2: add a key
        } else if (msg.what == 2) {
            if (obj instanceof String) {
                tipsManager.addKey((String) obj);
                // Adding a key refreshes values. Removing a key only notifies.
                tipsManager.refresh();
            }
        // 3: remove a key
        } else if (msg.what == 3) {
            if (obj instanceof String) {
                tipsManager.removeKey((String) obj);
                tipsManager.notifyChanged();
            }
        }
    }
}
