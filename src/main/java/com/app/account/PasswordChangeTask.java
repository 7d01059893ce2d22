package com.app.account;

import android.content.Context;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

class PasswordChangeTask extends BaseTask {

	final String account;
	final String password;
	final UserManager owner;

	PasswordChangeTask(UserManager owner, Context context,
			boolean showProgress, ResultCallback callback, String account,
			String password) {
		super(context, showProgress, callback);
		this.owner = owner;
		this.account = account;
		this.password = password;
	}

	/**
	 * Needs no session; account and password go straight into the request, and the response is
	 * returned to BaseTask unchanged.
	 */
	protected ApiResponse runRequest(Void... params) {
        ApiResponse response = ShopApi.checkImageCaptcha(account, password);
        return response;
	}

	protected Object doInBackground(Object[] params) {
		return runRequest();
	}
}
