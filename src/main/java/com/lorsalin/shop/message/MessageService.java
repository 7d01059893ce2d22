/*
 * Background job that decides when the next message check runs. Each run takes the server's preset
 * config when a request is due and succeeds, else the copy saved last time, else a bundled asset.
 * It then cancels the pending alarm, refreshes records, sets a new alarm for the nearest due time
 * and saves the config it used. The alarm broadcasts to MessageReceiver, which starts this service
 * again, and a successful fetch also stores scrolling settings, start pages and shortcuts from the
 * same response.
 */
package com.lorsalin.shop.message;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.squareup.okhttp.Response;
import com.data.repository.HttpRequester;
import com.data.repository.HttpResult;
import com.lorsalin.shop.startpage.StartPageManager;
import com.lorsalin.shop.quickentry.QuickEntryStore;
import com.util.AppPreferences;
import com.util.Logger;
import com.util.StreamUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageService extends IntentService {

	public MessageService() {
		super("message service");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.log("MessageService", "onHandleIntent");
		// The saved copy is read before fetching, so the fallback below is still the previous
		// run's data.
		NotifyConfig saved = NotifyConfig.parse(MessageConfig2.readNotifyData(this));

		NotifyConfig config = fetchMessage();
		if (config == null) {
			config = saved;
		}

		if (config == null) {
			config = loadPresetMessage();
		}

		// With no config from any of the three sources, no alarm is set and nothing is saved.
		if (config != null) {
			cancelAlarm(config);
			MessageConfig2.refreshRecords(this);

			long delay = computeDelay(config);

			scheduleNextExecute(delay);
			MessageConfig2.saveNotifyData(this, config.toString());
		}
	}

	/**
	 * Minimum time between two preset requests; until then the saved copy is used.
	 * 3600 * 6 * 1000 = 21,600,000 ms.
	 */
	private static final long SIX_HOUR = 3600 * 6 * 1000;

	// the next run is due at whichever comes first
	private long computeDelay(NotifyConfig config) {
		long delay2 = MessageUtil.getNextNotifyDelay(this, config.wakeItems);
		long delay3 = MessageUtil.getMinRuleDelay(this, config.activateRules);
		// E.g. 3,600,000 ms to the next wake item and 900,000 ms to the nearest rule give 900,000
		// ms, fifteen minutes.
		return Math.min(delay2, delay3);
	}

	private NotifyConfig fetchMessage() {
		NotifyConfig config = null;

		long last = MessageConfig2.getLastRequest(this);
		long target = last + SIX_HOUR;
		// E.g. a last request at 1,000,000 ms puts the target at 22,600,000 ms; a run before then
		// returns null without any request.
		if (System.currentTimeMillis() < target) {
			return null;
		}

		HttpResult result = new HttpResult();
		try {
			long modified = MessageConfig2.getModified(this);
			Uri uri = Uri.parse("https://www.service.example/api/v1/preset/").buildUpon().appendQueryParameter("last_modified", String.valueOf(modified)).build();
			JSONObject object = HttpRequester.getJson(uri.toString(), (Map) null, result);
			if (object != null) {
				// A response without a data object throws here, and the catch leaves config null,
				// so neither timestamp below changes.
				JSONObject data = object.getJSONObject("data");

				config = NotifyConfig.fromJson(data);
				handleScrolling(data);

				Context context = getApplicationContext();
				StartPageManager.getInstance().updatePages(context, data);
				handleShortcuts(context, data);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Only a parsed config, a 304 or a 404 starts the six-hour wait; other failures let the
		// next run request again.
		if (config != null || isNotModified(result.response) || isNotFound(result.response)) {
			MessageConfig2.setLastRequest(this, System.currentTimeMillis());
		}

		if (config != null) {
			// The modified time sent as last_modified on the next request comes from the parsed
			// config.
			MessageConfig2.setModified(this, config.lastModified);
		}

		return config;
	}

	private static boolean isNotFound(Response response) {
		return response != null && response.code() == 404;
	}

	private static boolean isNotModified(Response response) {
		return response != null && response.code() == 304;
	}

	private void handleShortcuts(Context context, JSONObject json) {
		if (json != null) {
			JSONArray array = json.optJSONArray("shortcut");
			if (array != null) {
				// A response without a shortcut array leaves the stored content as it was.
				QuickEntryStore.saveContent(context, array.toString());
			}
		}
	}

	private void handleScrolling(JSONObject json) {
		if (json != null) {
			JSONObject object = json.optJSONObject("scrolling");
			if (object != null) {
				int stay = object.optInt("stay");
				long interval = object.optLong("fetch_interval");

				// Missing and zero values both read as 0 and keep the stored setting.
				if (stay > 0) {
					AppPreferences.setScrollingStay(this, stay);
				}
				if (interval > 0) {
					AppPreferences.setScrollingInterval(this, interval);
				}
			}
		}
	}

	private PendingIntent createAlarmIntent() {
		Intent intent = new Intent(this, MessageReceiver.class);
		intent.setAction("com.as.treasure.snatch.shop.EXECUTE_MESSAGE");
		// The same receiver, action and request code on each call give an equal PendingIntent,
		// which lets cancel match the alarm set on an earlier run.
		return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	}

	private void scheduleNextExecute(long delay) {
		// The minutes use integer division, so a delay of 90,000 ms logs as 1 minute.
		Logger.log("MessageService", "setNextExecuteDelay: %s milliseconds, (%s minutes)", Long.valueOf(delay), Long.valueOf(delay / 60000));
		PendingIntent pi = createAlarmIntent();
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(pi);

		long now = System.currentTimeMillis();
		// RTC_WAKEUP uses wall-clock time and wakes the device. A delay of 60,000 ms fires one
		// minute from now. Long.MAX_VALUE (nothing due) stays at the far end instead of wrapping
		// round to the past.
		am.set(AlarmManager.RTC_WAKEUP, delay > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + delay, pi);
	}

	private void cancelAlarm(NotifyConfig config) {
		PendingIntent pi = createAlarmIntent();
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(pi);
	}

	private NotifyConfig loadPresetMessage() {
		InputStream stream = null;
		NotifyConfig config = null;
		try {
			stream = getAssets().open("preset_message");
			config = NotifyConfig.parse(StreamUtils.readString(stream));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether opening or parsing succeeded or threw, and a read failure leaves config
			// null.
			StreamUtils.closeQuietly((Closeable) stream);
		}
		return config;
	}
}
