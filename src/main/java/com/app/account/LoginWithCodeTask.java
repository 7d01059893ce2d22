/*
 * Started by UserManager.resetPassword, it sends phone, code and new password to
 * ShopApi.resetPassword and returns the reply unchanged. No session is read or saved, so a success
 * does not sign the user in.
 */
package com.app.account;

import android.content.Context;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

class LoginWithCodeTask extends BaseTask{
	private String phone;
	private String code;
	private String password;
    final UserManager owner;
	public LoginWithCodeTask(UserManager owner,Context context, String phone,String code,String password,
			boolean showProgress, ResultCallback callback) {
		super(context, showProgress, callback);
		this.owner = owner;
		this.phone = phone;
		this.code = code;
		this.password = password;
	}

	protected ApiResponse runRequest(Void... params) {
        ApiResponse response = ShopApi.resetPassword(phone, code,password);
    	return response;
	}

	protected Object doInBackground(Object[] params) {
		return runRequest();
	}
}
