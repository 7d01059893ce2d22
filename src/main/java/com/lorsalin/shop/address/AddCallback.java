/*
 * Result callback for adding an address: on success it hands control back through the activity's
 * returnResult, and on failure it reports the error with the add-failure message.
 */
package com.lorsalin.shop.address;

import com.app.account.ResultCallback;
import com.app.account.UserManager;
import com.data.repository.ApiResponse;
import com.as.treasure.snatch.shop.R;

class AddCallback implements ResultCallback {
    final ReceiverInfoEidtActivity activity;


    AddCallback(ReceiverInfoEidtActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onSuccess(ApiResponse response) {
        activity.returnResult();
    }


    @Override
    public void onFailure(ApiResponse resp) {
        // A null response is reported with status 1.
        int status = 1;
        if (resp != null) {
            status = resp.status;
        }
        UserManager.showError(activity, status, R.string.address_add_fail);
    }
}
