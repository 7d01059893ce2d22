/*
 * Logs in with phone and password in the background and returns the server reply unchanged for
 * BaseTask to report.
 */
package com.app.account;

import android.content.Context;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.tencent.android.tpush.XGPushManager;

class LoginTask extends BaseTask {

	private String phone;
	private String password;
    final UserManager owner;
	public LoginTask(UserManager owner,Context context,String phone,String password, boolean showProgress,
			ResultCallback callback) {
		super(context, showProgress, callback);
		this.owner = owner;
		this.phone = phone;
		this.password = password;
	}

	protected ApiResponse runRequest(Void... params) {
		ApiResponse response = ShopApi.login(phone, password);
        if (response.isSuccess()){
            //login succeed
            if (response.data instanceof UserInfo){
            	UserInfo user = (UserInfo) response.data;
                SessionStore.saveSession(context, user.userId, user.getToken());
                owner.updateUser(context, user);
                // Push registration moves this user id from the "unLogin" tag to "Login";
                // LogoutTask does the reverse.
                XGPushManager.registerPush(context, user.userId);
                XGPushManager.deleteTag(context, "unLogin");
                XGPushManager.setTag(context, "Login");
            }
        }
    	
		return response;
	}

	protected Object doInBackground(Object[] params) {
		return runRequest();
	}
}
