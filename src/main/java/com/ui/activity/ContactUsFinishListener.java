/*
 * Finishes the contact screen when the attached view is clicked.
 */
package com.ui.activity;

import android.view.View;

class ContactUsFinishListener implements View.OnClickListener {
	final ContactUsActivity activity;
	
	ContactUsFinishListener(ContactUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
