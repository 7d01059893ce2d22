package com.app.account;

import android.content.Context;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

class PasswordResetTask extends BaseTask {

	final String phone;
	final String code;
	final UserManager owner;

	PasswordResetTask(UserManager owner, Context context, boolean showProgress,
			ResultCallback callback, String phone, String code) {
		super(context, showProgress, callback);
		this.owner = owner;
		this.phone = phone;
		this.code = code;
	}

	/**
	 * Needs no session; phone and code go straight into the request, and the response is
	 * returned to BaseTask unchanged.
	 */
	protected ApiResponse runRequest(Void... params) {
        ApiResponse response = ShopApi.verifyAuthCode(phone, code);
        return response;
	}

	protected Object doInBackground(Object[] params) {
		return runRequest();
	}
}
