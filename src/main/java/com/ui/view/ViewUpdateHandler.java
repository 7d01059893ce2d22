/*
 * Runs owner refreshes on its looper: what 0 reloads the image pager and what 1 rebuilds the user
 * info section; other codes are ignored.
 */
package com.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ViewUpdateHandler extends Handler {
    final LuckyItemDetailView owner;

    ViewUpdateHandler(LuckyItemDetailView owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            owner.refreshImages();
        } else if (msg.what == 1) {
            owner.refreshUserInfo();
        }
    }
}
