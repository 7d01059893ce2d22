/*
 * Click handler for the support mail line; it calls contactSupport, which opens mail through
 * KeyboardUtil.
 */
package com.lorsalin.shop.address;

import android.view.View;

class SupportClickListener implements View.OnClickListener {
    final ReceiverInfoShowActivity activity;

    SupportClickListener(ReceiverInfoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.contactSupport();
    }
}
