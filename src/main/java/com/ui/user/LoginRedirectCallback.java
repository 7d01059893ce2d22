/*
 * Runs after the logout that ModifyPhoneCallback starts. On success it opens the login screen from
 * the phone-change activity and finishes that activity. A failed logout does nothing, so that
 * activity stays open.
 */
package com.ui.user;

import android.content.Context;
import android.content.Intent;

import com.app.account.ResultCallback;
import com.data.repository.ApiResponse;

class LoginRedirectCallback implements ResultCallback {
    final ModifyPhoneCallback callback;
    final Context context;

    LoginRedirectCallback(ModifyPhoneCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // The intent is built with the stored context, but it is started and finished through the
        // callback's activity.
        Intent intent = new Intent(context, LoginActivity.class);
        callback.activity.startActivity(intent);
        callback.activity.finish();
    }

    @Override
    public void onFailure(ApiResponse response) {
    }
}
