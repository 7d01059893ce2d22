/*
 * Handles the result of a receipt submission from the manage activity. On success it opens
 * ReceiverInfoShowActivity with status 5 for the order, passing the selected address as JSON, and
 * closes the manage screen; on failure it reports the error.
 */
package com.lorsalin.shop.address;

import android.content.Intent;

import com.app.account.ResultCallback;
import com.app.account.UserManager;
import com.data.repository.ApiResponse;
import com.as.treasure.snatch.shop.R;

class AddressSubmitCallback implements ResultCallback {
    final ReceiverInfoManageActivity activity;

    AddressSubmitCallback(ReceiverInfoManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        Intent intent = new Intent(activity, ReceiverInfoShowActivity.class);
        intent.putExtra("order_id", activity.orderId);
        intent.putExtra("info_status", 5);
        if (activity.selected != null) {
            intent.putExtra("receipt_info", activity.selected.toJson().toString());
        }
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFailure(ApiResponse response) {
        // A null response is reported with status 1, so showError always receives a code.
        int status = response != null ? response.status : 1;
        UserManager.showError(activity, status, R.string.modify_fail);
    }
}
