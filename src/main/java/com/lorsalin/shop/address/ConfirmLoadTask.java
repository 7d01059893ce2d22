/*
 * Loads the order status for ConfirmActivity. onPreExecute swaps the content for a loading view,
 * and the background step fetches by game id and order id. The result step stores the order, takes
 * the first cached receipt for its shipping type and builds the views. The receipt comes from
 * AddressRepository's cache, so it is set only if that shipping type was loaded earlier.
 */
package com.lorsalin.shop.address;

import android.os.AsyncTask;
import android.view.View;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.shop.lottery.order.OrderInfo;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

import java.util.List;

class ConfirmLoadTask extends AsyncTask {
    final ConfirmActivity activity;

    ConfirmLoadTask(ConfirmActivity activity) {
        this.activity = activity;
    }

    protected ApiResponse queryConfirm(Void... params) {
        Session session = UserStorage.getSession(activity);
        ApiResponse response = null;
        if (session != null) {
            response = ShopApi.fetchOrderStatus(session.getUserId(), session.getToken(), activity.orderInfo.gameInfo.id, String.valueOf(activity.orderInfo.myOrder.orderId));
        }

        return response;
    }

    protected void onConfirmLoaded(ApiResponse response) {
        if (response != null && response.isSuccess()) {
            activity.confirmInfo = (OrderInfo) response.data;
            AddressRepository repo = AddressRepository.getInstance();
            List list = repo.getList(activity.confirmInfo.shippingType);
            // With no cached list, or an empty one, receiptInfo keeps whatever value it already
            // had.
            if (list != null && !list.isEmpty()) {
                activity.receiptInfo = (ReceiverInfo) list.get(0);
            }
            activity.initBaseViews();
        }
        // hideLoading runs on both outcomes, but only success calls initBaseViews.
        activity.exceptionView.hideLoading();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryConfirm((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onConfirmLoaded((ApiResponse) o);
    }

    @Override
    protected void onPreExecute() {
        activity.exceptionView.showLoading();
        activity.exceptionView.setVisibility(View.VISIBLE);
        activity.contentView.setVisibility(View.GONE);
    }
}
