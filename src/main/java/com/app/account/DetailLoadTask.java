/*
 * Task whose background step loads the stored session and submits a receipt for the given order
 * and receiver through ShopApi, returning the API response. The context, indeterminate flag and
 * callback are handed to BaseTask.
 */
package com.app.account;

import android.content.Context;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.lorsalin.shop.address.ReceiverInfo;

class DetailLoadTask extends BaseTask {
    final UserManager outer;
    private String orderId;
    private ReceiverInfo receiver;

    public DetailLoadTask(UserManager outer, Context context, boolean indeterminate, String orderId, ReceiverInfo receiver,
                          ResultCallback callback) {
        super(context, indeterminate, callback);
        this.outer = outer;
        this.orderId = orderId;
        this.receiver= receiver;
    }

    @Override
    protected ApiResponse doInBackground(Object... arg0) {
        ApiResponse response = null;
        // With no stored session nothing is sent and the result is null.
        Session session = UserStorage.getSession(context);
        if (session != null) {
            response = ShopApi.submitReceiptFor(session, orderId, receiver);
        }
        return response;
    }
}
