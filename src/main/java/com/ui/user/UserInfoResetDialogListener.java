/*
 * On confirmation, calls UserInfoActivity.logout and then dismisses the dialog. The screen itself
 * is not finished here.
 */
package com.ui.user;

import android.view.View;

import com.ui.view.MessageDialog;

class UserInfoResetDialogListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	final MessageDialog dialog;

	UserInfoResetDialogListener(UserInfoActivity activity, MessageDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		activity.logout();
		dialog.dismiss();
	}
}
