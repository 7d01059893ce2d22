/*
 * Confirm handler: when the activity has a non-empty orderId it first shows a confirm dialog;
 * otherwise it validates and saves at once.
 */
package com.lorsalin.shop.address;

import android.text.TextUtils;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ReceiverInfoEidtActivity activity;


    ConfirmClickListener(ReceiverInfoEidtActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.orderId)) {
            activity.showConfirmDialog();
        } else {
            activity.validateAndSave();
        }
    }
}
