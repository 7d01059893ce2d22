/*
 * Closes the charge screen when the title bar's back frame is tapped.
 */
package com.tallatix.pay;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ChargeActivity activity;

    BackClickListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
