/*
 * Posted by UserManager.verifyToken; with a non-null context it logs out with a progress dialog
 * and hands the outcome to VerifyTokenCallback.
 */
package com.app.account;

import android.content.Context;

class VerifyTokenRunnable implements Runnable {
    final Context context;

    VerifyTokenRunnable(Context context) {
        this.context = context;
    }

    public void run() {
        if (context != null) {
            UserManager manager = UserManager.getInstance();
            manager.logoutWithCallback(context, new VerifyTokenCallback(this));
        }
    }
}
