/*
 * When the register-success dialog is cancelled, logs the Register_Success_Dialog event with the
 * back-key action value, dismisses the dialog and finishes RegisterSuccessActiviy.
 */
package com.ui.user;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class RegisterSuccessCancelListener implements DialogInterface.OnCancelListener
{
	final RegisterSuccessActiviy activity;

	RegisterSuccessCancelListener(RegisterSuccessActiviy activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		Map<String, String> analysysValue = new HashMap<String, String>();
		analysysValue.put("动作", "返回键");
		MobclickAgent.onEvent(activity, "Register_Success_Dialog",
				analysysValue);
		dialog.dismiss();
		activity.finish();
	}
}
