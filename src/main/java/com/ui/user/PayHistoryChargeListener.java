/*
 * Click handler on the pay history screen that starts ChargeActivity from UserPayHistoryActivity
 * with an intent carrying no extras.
 */
package com.ui.user;

import android.content.Intent;
import android.view.View;

import com.tallatix.pay.ChargeActivity;

class PayHistoryChargeListener implements View.OnClickListener {

    final UserPayHistoryActivity activity;

    PayHistoryChargeListener(UserPayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ChargeActivity.class);
        activity.startActivity(intent);
    }
}
