/*
 * Runs Umeng update checks, either on user request or at most once a day on launch. Both paths
 * reset the update agent, disable Wi-Fi-only and auto-popup, and register a dialog listener and a
 * result listener that share one analytics parameter map before calling forceUpdate. The daily
 * gate reads a timestamp that UpdateDialogClickListener saves after a dialog answer, not when the
 * check starts. A launch check that ends without a dialog answer therefore runs again on the next
 * launch.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;

public class UpdateChecker {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    private static final String KEY_LAST_CHECK_UPDATE_TIME = "_lucky_check_update_service_1_";

    public static void checkUpdateManually(Context context) {
        if (context == null) {
            return;
        }

        HashMap params = new HashMap();
        params.put("类型", "手动检查");

        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setDialogListener(new UpdateDialogStatsListener(params, context));
        UmengUpdateAgent.setUpdateListener(new UpdateToastListener(context, params));
        UmengUpdateAgent.forceUpdate(context);
    }

    public static void checkUpdateOnLaunch(Context context) {
        if (context == null) {
            return;
        }
        if (!shouldCheckUpdate(context)) {
            return;
        }

        HashMap params = new HashMap();
        params.put("类型", "主页自动检查");

        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setDialogListener(new UpdateDialogClickListener(params, context));
        UmengUpdateAgent.setUpdateListener(new UpdateResultListener(context, params));
        UmengUpdateAgent.forceUpdate(context);
    }

    static void saveUpdateCheckTime(Context context) {
        SharedPreferences prefs = AppPreferences.getPreferences(context);
        prefs.edit().putLong(KEY_LAST_CHECK_UPDATE_TIME, System.currentTimeMillis()).commit();
    }

    /**
     * True once at least a day has passed. A missing timestamp reads as 0, so the first launch
     * always checks.
     */
    private static boolean shouldCheckUpdate(Context context) {
        SharedPreferences prefs = AppPreferences.getPreferences(context);
        long last = prefs.getLong(KEY_LAST_CHECK_UPDATE_TIME, 0);
        return (System.currentTimeMillis() - last) >= ONE_DAY;
    }
}
