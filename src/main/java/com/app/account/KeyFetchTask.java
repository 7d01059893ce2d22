package com.app.account;

import android.content.Context;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

class KeyFetchTask extends BaseTask {

	final String orderId;
	final UserManager owner;

	KeyFetchTask(UserManager owner, Context context, boolean showProgress,
			ResultCallback callback, String orderId) {
		super(context, showProgress, callback);
		this.owner = owner;
		this.orderId = orderId;
	}

	/**
	 * Without a stored session the result is null, and BaseTask reports it as a failure. orderId
	 * is the one passed to confirmOrder.
	 */
	protected ApiResponse runRequest(Void... params) {
		Session session = SessionStore.getSession(context);
        ApiResponse response = null;
		if (session != null) {
			response = ShopApi.confirmOrder(session, orderId);
        }
    return response;
	}

	protected Object doInBackground(Object[] params) {
		return runRequest();
	}
}
