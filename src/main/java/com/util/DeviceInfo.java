package com.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Describes this install for the servers: the "p" parameter of every request and the push tag.
 * init() runs once from ApplicationCore; until then the parameter is empty.
 */
public class DeviceInfo {
    private static DeviceInfo instance;
    private static String deviceParam = "";
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /** Builds the parameter: version code, channel, OS level, model and device id. */
    public void init() {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceParam = AppUtils.getVersionCode(context) + "|" + AppUtils.getChannelName(context) + "|"
                + Build.VERSION.SDK_INT + "|" + Build.MODEL + "|" + deviceId;
    }

    public static String getDeviceParam() {
        return deviceParam;
    }

    /** The push tag of this app version, e.g. "1.0_release". */
    public static String getPushTag(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + "_release";
        } catch (PackageManager.NameNotFoundException e) {
            return "release";
        }
    }
}
