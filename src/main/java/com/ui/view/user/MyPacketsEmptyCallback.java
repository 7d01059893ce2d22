/*
 * Sets the coupon screen's empty state, reloads the current tab on retry, and opens MainActivity
 * from the empty-state button.
 */
package com.ui.view.user;

import android.content.Intent;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.MainActivity;
import com.ui.view.ActionCallback;

class MyPacketsEmptyCallback implements ActionCallback {
	final MyPacketsActivity activity;
	
	MyPacketsEmptyCallback(MyPacketsActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onShowEmpty() {
        activity.emptyView.setMessage(R.string.no_packets_message);
        activity.emptyView.setButtonText(R.string.buy_quickly);
        activity.emptyView.setImage(R.drawable.icon_no_redpackets);
    }

    @Override
    public void onRetry() {
	        // Reloads whichever tab is selected, using the page field that MyPacketsPageListener
	        // updates on every tab change.
	        activity.loadPage(activity.page, false);
    }

    @Override
    public void onButtonClick() {
        Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("extra_index", 255);
		activity.startActivity(intent);
    }

}
