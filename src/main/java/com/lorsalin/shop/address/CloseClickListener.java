/*
 * Click handler that finishes ReceiverInfoManageActivity directly, setting no result of its own.
 */
package com.lorsalin.shop.address;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ReceiverInfoManageActivity activity;

    CloseClickListener(ReceiverInfoManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
