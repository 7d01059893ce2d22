/*
 * Finishes the login screen with result code 4081 when the session store already has a user;
 * otherwise the screen stays open.
 */
package com.ui.user;

import com.app.account.SessionStore;

class AutoLoginRunnable implements Runnable {
    final LoginActivity activity;

    AutoLoginRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SessionStore.getUser(activity) != null) {
            activity.setResult(4081);
            activity.finish();
        }
    }
}
