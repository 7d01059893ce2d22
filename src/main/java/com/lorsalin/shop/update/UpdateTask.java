package com.lorsalin.shop.update;

import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * Asks the update server for a download path off the main thread and, when one comes back, opens
 * UpdateActivity with it.
 */
class UpdateTask extends AsyncTask<Void, Void, String> {
	final UpdateService service;
	private final String url;

	UpdateTask(UpdateService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	protected String doInBackground(Void... params) {
		return service.fetchDownloadPath(url);
	}

	@Override
	protected void onPostExecute(String path) {
		// No path (failure, or a reply without "path") means no update to offer.
		if (!TextUtils.isEmpty(path)) {
			service.openUpdateActivity(path);
		}
	}
}
