package com.app.account;

import android.content.Context;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

class PasswordChangeTask extends BaseTask {

	final String phone;
	final String scene;
	final UserManager owner;

	PasswordChangeTask(UserManager owner, Context context,
			boolean showProgress, ResultCallback callback, String phone,
			String scene) {
		super(context, showProgress, callback);
		this.owner = owner;
		this.phone = phone;
		this.scene = scene;
	}

	/**
	 * Needs no session; phone and scene go straight into the request, and the response is
	 * returned to BaseTask unchanged.
	 */
	protected ApiResponse runRequest(Void... params) {
        ApiResponse response = ShopApi.checkImageCaptcha(phone, scene);
        return response;
	}

	protected Object doInBackground(Object[] params) {
		return runRequest();
	}
}
