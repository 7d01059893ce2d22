package com.app.account;

import android.content.Context;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

class KeyFetchTask extends BaseTask {

	final String phone;
	final UserManager owner;

	KeyFetchTask(UserManager owner, Context context, boolean showProgress,
			ResultCallback callback, String phone) {
		super(context, showProgress, callback);
		this.owner = owner;
		this.phone = phone;
	}

	/**
	 * Without a stored session the result is null, and BaseTask reports it as a failure. phone
	 * holds the deliveryId passed by fetchByKey.
	 */
	protected ApiResponse runRequest(Void... params) {
		Session session = SessionStore.getSession(context);
        ApiResponse response = null;
		if (session != null) {
			response = ShopApi.postFormatted(session, phone);
        }
    return response;
	}

	protected Object doInBackground(Object[] params) {
		return runRequest();
	}
}
