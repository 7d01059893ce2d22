/*
 * Closes ForgetActivity once the password reset succeeds. On failure it shows the error with
 * reset_password_fail, using code 1 when there is no response.
 */
package com.ui.user;

import com.app.account.ResultCallback;
import com.app.account.UserManager;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ApiResponse;

class ResetPasswordCallback implements ResultCallback {
    final ForgetActivity activity;

    ResetPasswordCallback(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        activity.finish();
    }

    @Override
    public void onFailure(ApiResponse response) {
        int errorCode = response != null ? response.status : 1;
        UserManager.showError(activity, errorCode, R.string.reset_password_fail);
    }
}
