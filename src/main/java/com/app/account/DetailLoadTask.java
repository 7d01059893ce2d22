package com.app.account;

import android.content.Context;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.lorsalin.shop.address.ReceiverInfo;

class DetailLoadTask extends BaseTask {
    final UserManager outer;
    private String id;
    private ReceiverInfo calc;

    public DetailLoadTask(UserManager outer, Context context, boolean indeterminate, String id, ReceiverInfo calc,
                          ResultCallback callback) {
        super(context, indeterminate, callback);
        this.outer = outer;
        this.id = id;
        this.calc= calc;
    }

    /**
     * Returns null without calling ShopApi when no session is stored, so a null result covers both
     * the signed-out case and a missing response.
     */
    @Override
    protected ApiResponse doInBackground(Object... arg0) {
        ApiResponse response = null;
        Session session = UserStorage.getSession(context);
        if (session != null) {
            response = ShopApi.submitReceiptFor(session, id, calc);
        }
        return response;
    }
}
