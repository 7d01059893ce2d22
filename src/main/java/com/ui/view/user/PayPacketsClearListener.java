/*
 * Clears the coupon choice in PayPacketsActivity; selectedCoupon is already null when
 * selectCoupon(null, null) runs.
 */
package com.ui.view.user;

import android.view.View;

class PayPacketsClearListener implements View.OnClickListener {
	final PayPacketsActivity activity;
	
	PayPacketsClearListener(PayPacketsActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
    	activity.selectedCoupon = null;
    	activity.selectCoupon(null, null);
    }
}
