/*
 * Click handler that opens the delete confirmation, but only when the activity holds a
 * receiptInfo.
 */
package com.lorsalin.shop.address;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
    final ReceiverInfoEidtActivity activity;


    SelectClickListener(ReceiverInfoEidtActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        if (activity.receiptInfo != null) {
            activity.showDeleteConfirm();
        }
    }
}
