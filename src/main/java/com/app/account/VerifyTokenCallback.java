/*
 * Handles the outcome of the forced logout started after an unauthorized reply. Both outcomes show
 * the token-invalid message and open the login screen. onFailure first clears the stored user and
 * writes a null session.
 */
package com.app.account;

import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.data.repository.ApiResponse;

class VerifyTokenCallback implements ResultCallback {
    final VerifyTokenRunnable owner;

    VerifyTokenCallback(VerifyTokenRunnable owner) {
        this.owner = owner;
    }

    public void onSuccess(ApiResponse response) {
        Toast.makeText(owner.context, R.string.token_invalid_message, Toast.LENGTH_SHORT).show();
        UserManager.openLogin(owner.context);
    }

    public void onFailure(ApiResponse response) {
        UserManager.getInstance().updateUser(owner.context, null);
        SessionStore.saveSession(owner.context, null, null);
        Toast.makeText(owner.context, R.string.token_invalid_message, Toast.LENGTH_SHORT).show();
        UserManager.openLogin(owner.context);
    }
}
