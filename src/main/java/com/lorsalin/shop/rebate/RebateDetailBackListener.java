/*
 * Back-button click handler that finishes the RebateDetailActivity it holds, whichever view was
 * clicked.
 */
package com.lorsalin.shop.rebate;

import android.view.View;

class RebateDetailBackListener implements View.OnClickListener {

    final RebateDetailActivity activity;

    RebateDetailBackListener(RebateDetailActivity a) {activity = a;}

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
