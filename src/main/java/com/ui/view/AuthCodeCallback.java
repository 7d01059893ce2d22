/*
 * Handles the result of an auth-code request made by an AuthCodeButton. Both outcomes re-enable
 * the button, log a register-scene event and pass the response on to the optional wrapped
 * callback. On success it either opens the image-code dialog or shows the sent message and starts
 * the countdown.
 */
package com.ui.view;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.app.account.ResultCallback;
import com.app.account.UserManager;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ApiResponse;
import com.util.AnalyticsEvents;

class AuthCodeCallback implements ResultCallback {
    final AuthCodeButton authCodeButton;
    final String scene;
    final Context context;
    final String phone;
    final ResultCallback callback;

    AuthCodeCallback(AuthCodeButton authCodeButton, String scene, Context context, String phone, ResultCallback callback) {
        this.authCodeButton = authCodeButton;
        this.scene = scene;
        this.context = context;
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // Runs first so the button is usable again, whichever branch follows.
        authCodeButton.setEnabled(true);
        // The constant is on the left of equals, so a null scene skips the event.
        if ("register".equals(scene)) {
            AnalyticsEvents.logRegGetVerCodeSuccess(context);
        }
        // The dialog opens only when data is Boolean true and the context is an Activity that is
        // not finishing, and then the wrapped callback is not called. Any other response,
        // including null, takes the sent-message path.
        if (response != null && response.data instanceof Boolean && (Boolean) response.data
                && context instanceof Activity && !((Activity) context).isFinishing()) {
            authCodeButton.showImageCodeDialog(context, phone);
        } else {
            Toast.makeText(context, String.format(context.getString(R.string.verify_message), phone), Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onSuccess(response);
            }
            authCodeButton.startCountDown();
        }
    }

    @Override
    public void onFailure(ApiResponse response) {
        authCodeButton.setEnabled(true);
        // A null response falls back to error id 1 for the shown error.
        int errorId = response != null ? response.status : 1;
        UserManager.showError(context, errorId, R.string.get_auth_code_fail);
        if ("register".equals(scene)) {
            AnalyticsEvents.logRegGetVerCodeError(context);
        }
        if (callback != null) {
            callback.onFailure(response);
        }
    }
}
