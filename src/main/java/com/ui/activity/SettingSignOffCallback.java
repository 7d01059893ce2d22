package com.ui.activity;

import com.app.account.ResultCallback;
import com.app.account.UserManager;
import com.data.repository.ApiResponse;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置退出登录回调
 */
class SettingSignOffCallback implements ResultCallback {
    final SettingActivity activity;

    SettingSignOffCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // 退出登录成功
        MobclickAgent.onProfileSignOff();
        // The button is refreshed before the login screen is opened.
        activity.refreshLogoutButton();
        UserManager.openLogin(activity);
    }

    @Override
    public void onFailure(ApiResponse response) {
    }
}
