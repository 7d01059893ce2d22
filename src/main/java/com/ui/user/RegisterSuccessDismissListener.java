/*
 * Finishes RegisterSuccessActiviy whenever the dialog it listens to is dismissed, whatever caused
 * the dismissal.
 */
package com.ui.user;

import android.content.DialogInterface;

class RegisterSuccessDismissListener implements DialogInterface.OnDismissListener
{
	final RegisterSuccessActiviy activity;

	RegisterSuccessDismissListener(RegisterSuccessActiviy activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		activity.finish();
	}
}
