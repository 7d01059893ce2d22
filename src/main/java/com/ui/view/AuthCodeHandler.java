/*
 * Forwards each message whose what is 1 to the button's countdown update, passing arg1, and
 * ignores all others.
 */
package com.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AuthCodeHandler extends Handler {
    final AuthCodeButton button;

    public AuthCodeHandler(AuthCodeButton button, Looper looper){
        super(looper);
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 1){
            button.updateCountDown(msg.arg1);
        }
    }
};
