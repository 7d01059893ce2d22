/*
 * Runs queued update checks at most once per day unless the intent's "needUpdate" extra forces
 * one. Each check stamps the time in shared preferences, builds a query URL from the installed
 * package name, version code and "aschannel" manifest metadata, and hands that URL to an
 * UpdateTask. The helpers can fetch a JSON "path" from such a URL and open UpdateActivity with it.
 */
package com.lorsalin.shop.update;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.analytics.core.AnalyticsAgent;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UpdateService extends IntentService {

	public UpdateService() {
		super(null);
	}

	public UpdateService(String name) {
		super(name);
	}

	/**
	 * Returns null when the package lookup fails or the version code is not positive, so no check
	 * is started.
	 */
	private String buildUpdateUrl() {
		PackageManager pm = getPackageManager();
		String pkgName = getPackageName();
		int versionCode = 0;
		String channel = null;
		try {
			PackageInfo info = pm.getPackageInfo(pkgName,
					PackageManager.GET_ACTIVITIES);
			versionCode = info.versionCode;

			ApplicationInfo appInfo = pm.getApplicationInfo(pkgName,
					PackageManager.GET_META_DATA);
			Bundle metadata = appInfo.metaData;
			// If the manifest has no metadata, this throws, the catch keeps channel null, and the
			// URL then carries the text "null".
			channel = metadata.getString("aschannel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = null;
		if (!TextUtils.isEmpty(pkgName) && versionCode > 0) {
			// %S upper-cases its argument, so "com.lorsalin.shop" becomes "COM.LORSALIN.SHOP".
			url = String
					.format(
							"https://www.shop-updates.example/api/query_update/?pn=%S&vc=%S&chn=%s",
							pkgName, versionCode, channel);
		}
		return url;
	}

	final void openUpdateActivity(String path) {
		Intent intent = new Intent(UpdateService.this, UpdateActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("", path);
		startActivity(intent);
	}

	/**
	 * Returns the response's "path" string, or null when the request or JSON parsing fails.
	 */
	final String fetchDownloadPath(String url) {
		String path = null;
		OkHttpClient client = new OkHttpClient();
		// Lower-cases the whole URL, undoing the %S upper-casing.
		url = url.toLowerCase();
		Request request = new Request.Builder().url(url).build();
		try {
			Response response = client.newCall(request).execute();
			JSONTokener tokener = new JSONTokener(response.body().string());

			try {
				JSONObject jo = (JSONObject) tokener.nextValue();
				if (jo != null) {
					path = jo.optString("path");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
		return path;
	}

	private static final String KEY = "_lucky_check_update_service";
	private static final String KEY_WITH_VERSION = KEY + "_1_";
	/**
	 * 86,400,000 ms, which still fits in int arithmetic.
	 */
	private static final long ONE_DAY = 24 * 3600 * 1000;// 24 hours

	private void recordCheckTime() {
		SharedPreferences pref = AppPreferences.getPreferences(UpdateService.this);
		pref.edit().putLong(KEY_WITH_VERSION, System.currentTimeMillis())
				.commit();
	}

	private boolean isCheckDue() {
		SharedPreferences pref = AppPreferences.getPreferences(UpdateService.this);
		// With no stored time, the default 0 makes the first check always due.
		long time = pref.getLong(KEY_WITH_VERSION, 0);
		long now = System.currentTimeMillis();
		return (now - time) >= ONE_DAY;// over 24 hours
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		AnalyticsAgent.getInstance().init(UpdateService.this);
		boolean needUpdate = intent.getBooleanExtra("needUpdate", false);
		if (isCheckDue() || needUpdate) {
			// Stamped before the request, so a failed check still waits another day unless forced.
			recordCheckTime();
			String url = buildUpdateUrl();
			if (!TextUtils.isEmpty(url)) {
				UpdateTask task = new UpdateTask(UpdateService.this, url);
				task.execute();
			}
		}
	}

}
