/*
 * On each click, stores the remember-password checkbox's current state through CredentialStore,
 * for use on later visits to the login screen.
 */
package com.ui.user;

import android.view.View;

import com.app.account.CredentialStore;

class RememberPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RememberPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CredentialStore.setRememberPassword(activity, activity.rememberPassword.isChecked());
    }
}
