/*
 * Dismisses the given message dialog and then finishes RegisterActivity, so one click leaves the
 * register screen.
 */
package com.ui.user;

import android.view.View;

import com.ui.view.MessageDialog;

class RegisterDialogDismissListener implements View.OnClickListener
{
	final RegisterActivity activity;
	final MessageDialog dialog;

	RegisterDialogDismissListener(RegisterActivity activity, MessageDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		activity.finish();
	}
}
