/*
 * Fetches the current user's info with the stored session. A successful reply carrying a UserInfo
 * is saved through UserManager.updateUser. Without a session it returns null, which BaseTask
 * reports as a failure.
 */
package com.app.account;

import android.content.Context;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

class RefreshUserTask extends BaseTask {
    
	/**
	 * context2 is used for the session and user storage, while context serves the base dialog;
	 * refreshUser passes the same context for both.
	 */
	final Context context2;
	final UserManager owner;
	RefreshUserTask(UserManager owner,Context context, boolean showProgress,
			ResultCallback callback,Context context2) {
		super(context, showProgress, callback);
		this.owner = owner;
		this.context2 = context2;
	}

	protected ApiResponse runRequest(Void... params) {
		Session session = SessionStore.getSession(context2);
        ApiResponse response = null;
		if (session != null) {
            response = ShopApi.fetchUserInfo(session.getUserId(), session.getToken());
            if (response.isSuccess() && response.data instanceof UserInfo) {
                UserInfo user = (UserInfo) response.data;
                owner.updateUser(context2,user);
            }
        }
        return response;
	}

	protected Object doInBackground(Object[] params) {
		return runRequest();
	}
}
