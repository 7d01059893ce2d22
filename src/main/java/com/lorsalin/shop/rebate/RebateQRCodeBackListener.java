/*
 * Back-button click handler that finishes the RebateQRCodeActivity it holds, whichever view was
 * clicked.
 */
package com.lorsalin.shop.rebate;

import android.view.View;

class RebateQRCodeBackListener implements View.OnClickListener {

    final RebateQRCodeActivity activity;

    RebateQRCodeBackListener(RebateQRCodeActivity a) {activity = a;}

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
