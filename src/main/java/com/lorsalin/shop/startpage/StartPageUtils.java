/*
 * Storage helpers for start pages. The page list JSON is kept under key "page" in the private
 * "start_page" preferences, and images are cached in the page_image folder of the app's files
 * directory under names derived from their URLs.
 */
package com.lorsalin.shop.startpage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

public class StartPageUtils {
    public StartPageUtils() {
    }

    public static String getPageJson(Context context) {
        return readPref(context, "page", null);
    }

    private static String readPref(Context context, String key, String defValue) {
        SharedPreferences pref = context.getSharedPreferences("start_page", Context.MODE_PRIVATE);
        return pref.getString(key, defValue);
    }

    public static String toFileName(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        } else {
            // The name is the decimal String.hashCode of the URL and may be negative, so two
            // different URLs can map to the same file.
            String md5 = String.valueOf(host.hashCode());
            return md5;
        }
    }

    public static void savePage(Context context, String pageJson) {
        writePref(context, "page", pageJson);
    }

    public static File getImageDir(Context context) {
        File dir = new File(context.getFilesDir(), "page_image");
        return dir;
    }

    private static void writePref(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences("start_page", Context.MODE_PRIVATE);
        // apply writes to disk asynchronously, but a later getString on the same preferences sees
        // the new value at once.
        pref.edit().putString(key, value).apply();
    }
}
