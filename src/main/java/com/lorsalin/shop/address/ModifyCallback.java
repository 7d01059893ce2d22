/*
 * Result callback for the modify request: success moves on through the activity's openInfoShow,
 * and failure reports the error with the modify-failure message.
 */
package com.lorsalin.shop.address;

import com.app.account.ResultCallback;
import com.app.account.UserManager;
import com.data.repository.ApiResponse;
import com.as.treasure.snatch.shop.R;

class ModifyCallback implements ResultCallback {
    final ReceiverInfoEidtActivity activity;


    ModifyCallback(ReceiverInfoEidtActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onSuccess(ApiResponse response) {
        activity.openInfoShow();
    }


    @Override
    public void onFailure(ApiResponse resp) {
        // Status falls back to 1 when no response arrives.
        int status = 1;
        if (resp != null) {
            status = resp.status;
        }
        UserManager.showError(activity, status, R.string.modify_fail);
    }
}
