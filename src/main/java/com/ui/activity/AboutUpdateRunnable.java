/*
 * Sends a mark-read request through ShopApi with the stored user id and token. When no session is
 * stored, it does nothing and makes no request.
 */
package com.ui.activity;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.ShopApi;

class AboutUpdateRunnable implements Runnable {
	final AboutActivity activity;
	
	AboutUpdateRunnable(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Session session = UserStorage.getSession(activity);
		if (session != null) {
			String userId = session.getUserId();
			String token = session.getToken();
			ShopApi.markRead(userId, token);
		}
	}
}
