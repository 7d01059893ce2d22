/*
 * Finishes the customer center screen when the attached view is clicked.
 */
package com.ui.activity;

import android.view.View;

class CustomerCenterFinishListener implements View.OnClickListener {
	final CustomerCenterActivity activity;
	
	CustomerCenterFinishListener(CustomerCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
