package com.ui.activity;

import android.content.Intent;
import android.view.View;

import com.ui.view.user.PayPacketsActivity;

class BuyPayPacketsListener implements View.OnClickListener {
    final BuyActivity activity;

    BuyPayPacketsListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PayPacketsActivity.class);
        intent.putExtra("price", (int) activity.unitCount);
        if (activity.coupon != null) {
            intent.putExtra("id", activity.coupon.id);
        }
        // The result comes back to the activity's onActivityResult with this request code.
        activity.startActivityForResult(intent, 1048321);
    }
}
