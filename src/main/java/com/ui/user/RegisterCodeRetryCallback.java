/*
 * Handles the reply to a repeated code request. On success it shows the verify message for the
 * stored phone. On failure it does nothing, so no error appears.
 */
package com.ui.user;

import com.app.account.ResultCallback;
import com.data.repository.ApiResponse;

class RegisterCodeRetryCallback implements ResultCallback
{
	final RegisterActivity activity;
	final String phone;

	RegisterCodeRetryCallback(RegisterActivity activity, String phone)
	{
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onSuccess(ApiResponse result)
	{
		activity.showVerifyMessage(phone);
	}

	@Override
	public void onFailure(ApiResponse result)
	{
	}
}
