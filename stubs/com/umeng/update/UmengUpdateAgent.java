// Stand-in for the Umeng update SDK's agent. forceUpdate asks the app's own update host
// (GET https://www.shop-updates.example/api/query_update/?pn=&vc=&chn=, the host that
// com.lorsalin.shop.update.UpdateService also queries) with OkHttp on a background thread and
// hands the answer to the registered UmengUpdateListener on the main thread: 0 = update
// (the reply has a non-empty "path"), 1 = no update, 3 = request or parse failure.
// showUpdateDialog shows a plain AlertDialog whose buttons call the UmengDialogButtonListener.
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

public class UmengUpdateAgent {
    static final String QUERY_URL = "https://www.shop-updates.example/api/query_update/";

    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;
    private static boolean autoPopup = true;

    public static void setDefault() {
        updateListener = null;
        dialogListener = null;
        autoPopup = true;
    }

    /**
     * Accepted and ignored here; in the real Umeng SDK this switches its check of the manifest
     * setup on or off.
     */
    public static void setUpdateCheckConfig(boolean check) {
    }

    /**
     * Ignored here, so checks run on any network and status 2 (no Wi-Fi) never comes back; the
     * real SDK checks only over Wi-Fi by default and reports 2 otherwise.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void forceUpdate(Context context) {
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        final Context uiContext = context;
        final UmengUpdateListener listener = updateListener;
        final boolean popup = autoPopup;
        final String url = buildUrl(appContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UpdateResponse response = new UpdateResponse();
                final int status = query(url, response);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUpdateReturned(status, response);
                        }
                        if (popup && status == 0) {
                            showUpdateDialog(uiContext, response);
                        }
                    }
                });
            }
        }, "umeng-update-check").start();
    }

    private static String buildUrl(Context context) {
        String pkg = context.getPackageName();
        int versionCode = 0;
        String channel = null;
        PackageManager pm = context.getPackageManager();
        try {
            versionCode = pm.getPackageInfo(pkg, 0).versionCode;
            ApplicationInfo info = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                channel = meta.getString("aschannel");
            }
        } catch (Exception e) {
            // keep the defaults
        }
        return HttpUrl.parse(QUERY_URL).newBuilder()
                .addQueryParameter("pn", pkg)
                .addQueryParameter("vc", String.valueOf(versionCode))
                .addQueryParameter("chn", channel == null ? "" : channel)
                .build().toString();
    }

    /** Fills response from the host's JSON reply; returns the Umeng status (0, 1 or 3). */
    private static int query(String url, UpdateResponse out) {
        try {
            Response response = new OkHttpClient()
                    .newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                return 3;
            }
            JSONObject jo = new JSONObject(response.body().string());
            out.path = jo.optString("path", "");
            out.version = jo.optString("version_name", "");
            out.updateLog = jo.optString("update_log", "");
            out.hasUpdate = out.path.length() > 0;
            return out.hasUpdate ? 0 : 1;
        } catch (Exception e) {
            return 3;
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        if (context == null || response == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        String message = "Version " + (response.version == null ? "" : response.version);
        if (response.updateLog != null && response.updateLog.length() > 0) {
            message += "\n\n" + response.updateLog;
        }
        new AlertDialog.Builder(context)
                .setTitle("New version available")
                .setMessage(message)
                .setPositiveButton("Update", clickStatus(5))
                .setNegativeButton("Not now", clickStatus(6))
                .setNeutralButton("Ignore", clickStatus(7))
                .show();
    }

    /**
     * Only tells the dialog listener: unlike the real SDK, "Update" starts no download and
     * "Ignore" stores no ignored version.
     */
    private static DialogInterface.OnClickListener clickStatus(final int status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogListener != null) {
                    dialogListener.onClick(status);
                }
            }
        };
    }
}
