/*
 * Outcome of the address delete request. On success the activity returns RESULT_OK with the
 * deleted record's id under "receiver_info_id" and finishes. On failure a short toast reports it
 * and the screen stays open.
 */
package com.lorsalin.shop.address;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.app.account.ResultCallback;
import com.data.repository.ApiResponse;
import com.as.treasure.snatch.shop.R;

class DeleteCallback implements ResultCallback {
    final DeleteClickListener parent;


    DeleteCallback(DeleteClickListener parent) {
        super();
        this.parent = parent;
    }


    @Override
    public void onSuccess(ApiResponse response) {
        Intent intent = new Intent();
        intent.putExtra("receiver_info_id", parent.activity.receiptInfo.id);
        parent.activity.setResult(Activity.RESULT_OK, intent);
        parent.activity.finish();
    }


    @Override
    public void onFailure(ApiResponse response) {
        Toast.makeText(parent.activity, R.string.address_delete_fail, Toast.LENGTH_SHORT).show();
    }
}
