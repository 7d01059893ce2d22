/*
 * Reacts to a login result for LoginActivity. On success it records an analytics sign-in for the
 * phone, saves or removes the stored password to match the remember-password checkbox, and stores
 * the current time as the last login. On failure it picks a dialog or an error message based on
 * the response.
 */
package com.ui.user;

import com.app.account.CredentialStore;
import com.app.account.ResultCallback;
import com.app.account.UserManager;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ApiResponse;
import com.lorsalin.shop.message.MessageConfig2;
import com.umeng.analytics.MobclickAgent;

class LoginCallback implements ResultCallback {
    final LoginActivity activity;
    final String phone;
    final String password;

    LoginCallback(LoginActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        MobclickAgent.onProfileSignIn(phone);

        // When the box is unchecked, any password saved earlier for this phone is removed, so the
        // phone watcher will not refill it.
        if (activity.rememberPassword.isChecked()) {
            CredentialStore.saveCredential(activity, phone, password);
        } else {
            CredentialStore.removeCredential(activity, phone);
        }

        MessageConfig2.setLastLogin(activity, System.currentTimeMillis());
    }

    @Override
    public void onFailure(ApiResponse response) {
        // A null response becomes code 1; it is neither 120 nor forbidden, so it falls through to
        // the generic login_fail error.
        int errorCode = response != null ? response.status : 1;

        if (errorCode == 120) {
            activity.showUxinLoginDialog();
        } else if (response != null && response.isForbidden()) {
            activity.showAccountAbnormalDialog();
        } else {
            UserManager.showError(activity, errorCode, R.string.login_fail);
        }
    }
}
