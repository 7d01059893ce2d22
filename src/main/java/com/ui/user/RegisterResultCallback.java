/*
 * Handles the final registration reply. On success it tags the device for push, records the
 * current time as both last register and last login, and logs an event. It then shows the exit
 * dialog when result.data equals "uxin", and otherwise calls exitRegister. On failure it logs an
 * event and shows the register-fail message with the response status, or with code 1 when the
 * response is null.
 */
package com.ui.user;

import com.app.account.ResultCallback;
import com.app.account.UserManager;
import com.data.repository.ApiResponse;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.message.MessageConfig2;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

class RegisterResultCallback implements ResultCallback
{
	final RegisterActivity activity;

	RegisterResultCallback(RegisterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(ApiResponse result)
	{
		XGPushManager.setTag(activity, "registerUser");
		MessageConfig2.setLastRegister(activity, System.currentTimeMillis());
		MessageConfig2.setLastLogin(activity, System.currentTimeMillis());
		MobclickAgent.onEvent(activity, "Register_Success");
		if ("uxin".equals(result.data))
		{
			activity.showExitDialog();
		}
		else
		{
			activity.exitRegister();
		}
	}

	@Override
	public void onFailure(ApiResponse result)
	{

		MobclickAgent.onEvent(activity, "Register_Failed");
		int resultCode = 1;
		if (result != null)
			resultCode = result.status;
		UserManager.showError(activity, resultCode, R.string.register_fail);
	}
}
