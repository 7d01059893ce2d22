/*
 * Started by UserManager.updateProfile, it passes the stored session and the AvatarUploadRequest
 * to ShopApi.updateProfile in the background and returns the reply for BaseTask to report. With no
 * stored session it returns null, so onFailure gets null.
 */
package com.app.account;

import android.content.Context;

import com.data.repository.ApiResponse;
import com.data.repository.AvatarUploadRequest;
import com.data.repository.ShopApi;

class FetchRequestTask extends BaseTask {

    final UserManager owner;
	private AvatarUploadRequest request;
	public FetchRequestTask(UserManager owner,Context context, boolean showProgress,
			ResultCallback callback,AvatarUploadRequest request) {
		super(context, showProgress, callback);
		this.owner = owner;
		this.request = request;
	}

	protected ApiResponse runRequest(Void... params) {
		Session session = SessionStore.getSession(context);
        ApiResponse response = null;
		if (session != null) {
			response = ShopApi.updateProfile(session, request);
        }
    return response;
	}

	protected Object doInBackground(Object[] params) {
		return runRequest();
	}
}
