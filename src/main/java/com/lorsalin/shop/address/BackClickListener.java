/*
 * Click handler that closes ReceiverInfoShowActivity, whose finish override sets the result from
 * orderId first.
 */
package com.lorsalin.shop.address;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ReceiverInfoShowActivity activity;

    BackClickListener(ReceiverInfoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
