/*
 * Handles the result of a nickname change for ModifyNameActivity. Success writes the new name into
 * the stored user and closes the screen; failure shows the modify_fail error.
 */
package com.ui.user;

import com.app.account.ResultCallback;
import com.app.account.UserInfo;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.as.treasure.snatch.shop.R;

class ModifyNameCallback implements ResultCallback {
    final ModifyNameActivity activity;
    final String nickName;

    ModifyNameCallback(ModifyNameActivity activity, String nickName) {
        this.activity = activity;
        this.nickName = nickName;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        ModifyNameActivity activity = this.activity;
        UserInfo user = UserStorage.getUser(activity);
        // With no stored user nothing is saved, but the screen is still finished below.
        if (user != null) {
            user.nickName = nickName;
            UserManager.getInstance().updateUser(activity, user);
        }
        activity.finish();
    }

    @Override
    public void onFailure(ApiResponse response) {
        // A null response falls back to status 1 for the error lookup.
        int status = response != null ? response.status : 1;
        UserManager.showError(activity, status, R.string.modify_fail);
    }
}
