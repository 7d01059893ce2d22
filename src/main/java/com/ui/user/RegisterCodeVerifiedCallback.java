/*
 * After the code is accepted, swaps the register screen from the step-2 container to the step-3
 * container, sets the step-3 tips from HTML and logs the password step. A failed check shows the
 * code-error message, with code 1 when the response is null.
 */
package com.ui.user;

import android.text.Html;
import android.view.View;

import com.app.account.ResultCallback;
import com.app.account.UserManager;
import com.data.repository.ApiResponse;
import com.as.treasure.snatch.shop.R;
import com.util.AnalyticsEvents;

class RegisterCodeVerifiedCallback implements ResultCallback
{
	final RegisterActivity activity;

	RegisterCodeVerifiedCallback(RegisterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(ApiResponse result)
	{
		activity.step2Container.setVisibility(View.GONE);
		activity.step3Container.setVisibility(View.VISIBLE);
		activity.stepTipsView.setText(Html.fromHtml(activity.getString(R.string.register_step_3)));
		AnalyticsEvents.logCustomEventByName(activity, "register_set_password");
	}

	@Override
	public void onFailure(ApiResponse result)
	{
		int resultCode = 1;
		if (result != null)
			resultCode = result.status;
		UserManager.showError(activity, resultCode, R.string.code_error);
	}
}
