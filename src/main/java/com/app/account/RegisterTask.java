/*
 * Registers an account and, if that succeeds, logs in with the same phone and password in the
 * background. A successful login carrying a UserInfo saves the session and user, records the
 * sign-in for analytics and switches push tags to "Login".
 */
package com.app.account;

import android.content.Context;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.umeng.analytics.MobclickAgent;
import com.tencent.android.tpush.XGPushManager;

class RegisterTask extends BaseTask {

    final UserManager owner;
	private String phone;
	private String password;
	private String code;
    private String inviteCode;
	public RegisterTask(UserManager owner,Context context,String phone,String password,String code,String inviteCode, boolean showProgress,
			ResultCallback callback) {
		super(context, showProgress, callback);
		this.owner = owner;
		this.phone = phone;
		this.password = password;
		this.code = code;
        this.inviteCode = inviteCode;
	}

	protected ApiResponse runRequest(Void... params) {
        ApiResponse response = ShopApi.register(phone, password, code, inviteCode);
        if (response.isSuccess()) {
            ApiResponse loginResponse = ShopApi.login(phone, password);
            //register and login succeed
            if (loginResponse.isSuccess()) {
                if (loginResponse.data instanceof UserInfo) {
                    UserInfo user = (UserInfo) loginResponse.data;
                    SessionStore.saveSession(context, user.userId, user.getToken());
                    owner.updateUser(context, user);
                    MobclickAgent.onProfileSignIn(phone);
                    XGPushManager.registerPush(context, user.userId);
                    XGPushManager.deleteTag(context, "unLogin");
                    XGPushManager.setTag(context, "Login");
                }
            }
        }
    	// The registration reply is returned, not the login reply. If registration succeeds but
    	// the login fails, the callback still gets onSuccess while no session is stored.
    	return response;
	}

	protected Object doInBackground(Object[] params) {
		return runRequest();
	}
}
