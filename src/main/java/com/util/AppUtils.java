/*
 * Answers questions about this install from PackageManager and ActivityManager: the version code,
 * the channel meta-data, whether the app is in the foreground and whether WeChat is installed. A
 * lookup that fails falls back to 0, "", true or false instead of throwing.
 */
package com.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppUtils {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for an unknown version; DeviceInfo places this value first in its device
            // parameter.
            return 0;
        }
    }

    /** The channel from the manifest's "aschannel" meta-data; empty when none is set. */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("aschannel") != null) {
                // String.valueOf also covers meta-data that Bundle.get returns as a number rather
                // than a string.
                return String.valueOf(info.metaData.get("aschannel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** True when none of this app's processes is in the foreground. */
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named exactly like the package counts. Other processes of the
                // app have a suffix after the package name and are never checked.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // When there is no process list, or no entry for the main process, the app is treated as
        // being in the background.
        return true;
    }

    public static boolean isOtherAppOnTop(Context context) {
        return isAppInBackground(context);
    }

    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            // Getting package info without an exception means the package is installed.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWechatInstalled(Context context) {
        return isWeChatInstalled(context);
    }
}
