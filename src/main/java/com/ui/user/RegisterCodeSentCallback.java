/*
 * Moves registration from step 1 to step 2 once a verification code has been sent, and reports the
 * error when sending fails. On success, a Boolean true in result.data also shows the code-tip
 * button, unless the activity is finishing. In every success case it then shows the verify
 * message, swaps the containers and sets the step-2 tips.
 */
package com.ui.user;

import android.text.Html;
import android.view.View;

import com.app.account.ResultCallback;
import com.app.account.UserManager;
import com.data.repository.ApiResponse;
import com.as.treasure.snatch.shop.R;
import com.util.AnalyticsEvents;

class RegisterCodeSentCallback implements ResultCallback
{
	final RegisterActivity activity;
	final String phone;

	RegisterCodeSentCallback(RegisterActivity activity, String phone)
	{
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onSuccess(ApiResponse result)
	{
		// type is fixed to "register", so the success event is logged on each call.
		String type = "register";
		if ("register".equals(type))
			AnalyticsEvents.logRegGetVerCodeSuccess(activity);
		boolean hasDelay = false;
		// Anything other than a Boolean in data, including null, leaves hasDelay false.
		if (result != null && result.data instanceof Boolean)
			hasDelay = (Boolean)result.data;
		if (hasDelay && !activity.isFinishing())
		{
			activity.getCodeTipButton.show(activity, phone);
		}
		activity.showVerifyMessage(phone);
		activity.step1Container.setVisibility(View.GONE);
		activity.step2Container.setVisibility(View.VISIBLE);
		activity.stepTipsView.setText(Html.fromHtml(activity.getString(R.string.register_step_2)));
		AnalyticsEvents.logCustomEventByName(activity, "register_input_auth_code");
	}

	@Override
	public void onFailure(ApiResponse result)
	{
		// A null response is reported with code 1, since there is no status to read.
		int resultCode = 1;
		if (result != null)
			resultCode = result.status;
		UserManager.showError(activity, resultCode, R.string.get_auth_code_fail);
		String type = "register";
		if ("register".equals(type))
			AnalyticsEvents.logRegGetVerCodeError(activity);
	}
}
