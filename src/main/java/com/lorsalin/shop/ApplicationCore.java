/*
 * Application subclass whose onCreate runs once per process start and initialises, in this order,
 * logging, device info, alarm scheduling, the uninstall-feedback helper and chat; the chat app key
 * is set on EMChat before DemoHelper.init runs.
 */
package com.lorsalin.shop;

import android.app.Application;

import com.easemob.DemoHelper;
import com.easemob.chat.EMChat;
import com.uninstall.feedback.UnInstallHelper;
import com.util.DeviceInfo;
import com.util.Logger;
import com.util.alarm.AlarmHelper;

public class ApplicationCore extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.init(getApplicationContext());

        DeviceInfo.getInstance(this).init();

        AlarmHelper.getInstance().init(this);
        UnInstallHelper.getInstance().init(getApplicationContext());

        EMChat.getInstance().setAppkey("YOUR_EASEMOB_APP_KEY");
        DemoHelper.getInstance().init(this);
    }
}
