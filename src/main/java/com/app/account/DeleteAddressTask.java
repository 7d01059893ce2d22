/*
 * Background task started by UserManager.modifyAddress. It sends the stored session's user id and
 * token, with the receiver, to ShopApi.modifyReceipt. Without a session no call is made and null
 * is returned, which BaseTask reports as a failure.
 */
package com.app.account;

import android.content.Context;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.lorsalin.shop.address.ReceiverInfo;

class DeleteAddressTask extends BaseTask {

    final UserManager owner;
	private ReceiverInfo receiver;
	public DeleteAddressTask(UserManager owner,Context context, boolean showProgress,ReceiverInfo receiver,
			ResultCallback callback) {
		super(context, showProgress, callback);
		this.owner = owner;
		this.receiver = receiver;
	}

	protected ApiResponse runRequest(Void... params) {
		Session session = SessionStore.getSession(context);
        ApiResponse response = null;
		if (session != null) {
			response = ShopApi.modifyReceipt(session.getUserId(),session.getToken(), receiver);
        }
    return response;
	}

	protected Object doInBackground(Object[] params) {
		return runRequest();
	}
}
