/*
 * Opens the coupon picker for the current total through startActivityForResult, adding the
 * selected coupon id when there is one.
 */
package com.ui.activity;

import android.content.Intent;
import android.view.View;

import com.ui.view.user.PayPacketsActivity;

class CartPayPacketsClickListener implements View.OnClickListener {
    final CartPayActivity activity;

    CartPayPacketsClickListener( CartPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PayPacketsActivity.class);
        // The cast drops the fraction, so a total of 12.9 is sent as 12.
        int price = (int) activity.totalPrice;
        intent.putExtra("price", price);
        if (activity.selectedCoupon != null) {
            intent.putExtra("id", activity.selectedCoupon.id);
        }
        activity.startActivityForResult(intent, 1048321);
    }
}
