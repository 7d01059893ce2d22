/*
 * Handles the result of a phone-number change. Success logs the user out and hands off to
 * LoginRedirectCallback, which opens login and closes this screen; failure shows the modify_fail
 * error.
 */
package com.ui.user;

import com.app.account.ResultCallback;
import com.app.account.UserManager;
import com.data.repository.ApiResponse;
import com.as.treasure.snatch.shop.R;

class ModifyPhoneCallback implements ResultCallback {
    final ModifyPhoneActivity activity;

    ModifyPhoneCallback(ModifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        ModifyPhoneActivity activity = this.activity;
        UserManager.getInstance().logoutWithCallback(activity, new LoginRedirectCallback(this, activity));
    }

    @Override
    public void onFailure(ApiResponse response) {
        // A null response falls back to status 1.
        int status = response != null ? response.status : 1;
        UserManager.showError(activity, status, R.string.modify_fail);
    }
}
