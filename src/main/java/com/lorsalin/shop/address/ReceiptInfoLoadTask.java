/*
 * Fetches the order status for ReceiverInfoShowActivity using its activityId and orderId. On
 * success it copies the receipt and shipping info into the activity and redraws through
 * applyStatus with the server's status. A failure, including a missing session, only shows a toast
 * and leaves the views as they were.
 */
package com.lorsalin.shop.address;

import android.os.AsyncTask;
import android.widget.Toast;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.shop.lottery.order.OrderInfo;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.as.treasure.snatch.shop.R;

class ReceiptInfoLoadTask extends AsyncTask {
    final ReceiverInfoShowActivity activity;

    ReceiptInfoLoadTask(ReceiverInfoShowActivity activity) {
        this.activity = activity;
    }

    protected ApiResponse loadReceiptInfo(Void... params) {
        Session session = UserStorage.getSession(activity);
        ApiResponse response = null;
        if (session != null) {
            response = ShopApi.fetchOrderStatus(session.getUserId(), session.getToken(), activity.activityId, activity.orderId);
        }

        return response;
    }

    protected void onReceiptLoaded(ApiResponse response) {
        if (response != null && response.isSuccess()) {
            OrderInfo orderInfo = (OrderInfo) response.data;
            activity.receiptInfo = orderInfo.receiptInfo;
            activity.shippingInfo = orderInfo.shipping;
            // applyStatus reads the two fields set just above, so they must be assigned first.
            activity.applyStatus(orderInfo.status);
        } else {
            Toast.makeText(activity, R.string.order_address_get_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadReceiptInfo((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onReceiptLoaded((ApiResponse) o);
    }
}
