/*
 * Selects the tapped coupon in PayPacketsActivity by reading the Coupon that PayPacketsAdapter
 * stored as the row's tag.
 */
package com.ui.view.user;

import android.view.View;
import android.widget.AdapterView;

import com.app.account.Coupon;

class PayPacketsItemClickListener implements AdapterView.OnItemClickListener {
	final PayPacketsActivity activity;
	
	PayPacketsItemClickListener(PayPacketsActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	Object tag = view.getTag();
        // A view with no tag, or a tag of another type, is skipped.
        if (tag instanceof Coupon) {
        	activity.selectCoupon(view, (Coupon)tag);
        }
    }
}
