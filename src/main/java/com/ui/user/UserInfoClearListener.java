/*
 * On confirmation, passes the fixed command string "0#" to CommandUtil.executeCommand with the
 * activity. It then dismisses the dialog and closes UserInfoActivity.
 */
package com.ui.user;

import android.view.View;

import com.lorsalin.shop.message.CommandUtil;
import com.ui.view.MessageDialog;

class UserInfoClearListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	final MessageDialog dialog;

	UserInfoClearListener(UserInfoActivity activity, MessageDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		String command = "0" + "#";
		CommandUtil.executeCommand(activity, command);
		dialog.dismiss();
		activity.finish();
	}
}
