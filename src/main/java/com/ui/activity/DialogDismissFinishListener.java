/*
 * Dialog button handler that dismisses the dialog and then finishes the hosting DialogActivity.
 */
package com.ui.activity;

import android.view.View;

import com.ui.view.MessageDialog;

class DialogDismissFinishListener implements View.OnClickListener {
	final DialogActivity activity;
	final MessageDialog dialog;
	
	DialogDismissFinishListener(DialogActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
