/*
 * Follows the AsyncTask order: onPreExecute does nothing, doInBackground calls fetchRedPackets,
 * and onPostExecute calls applyRedPackets. The coupons field is filled by the fetch on the
 * background thread and read afterwards on the UI thread, so it only holds results once the
 * response has arrived.
 */
package com.ui.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.as.treasure.snatch.shop.R;
import com.app.account.Coupon;
import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.PagedResult;
import com.data.repository.ShopApi;

/**
 * Loads the coupons that can be used for the given price and preselects the first one on the
 * buying screen.
 */
class RedPacketTask extends AsyncTask<Void, Void, ApiResponse> {
    final BuyActivity activity;
    /**
     * Passed to fetchCoupons to be filled there; applyRedPackets reads its size and items.
     */
    private PagedResult coupons = new PagedResult();
    int price;

    public RedPacketTask(BuyActivity activity, int price) {
        super();
        this.activity = activity;
        this.price = price;
    }

    protected ApiResponse fetchRedPackets(Void... params) {
        ApiResponse response = null;

        Session session = UserStorage.getSession(activity);
        // Without a session, or with an empty user id or token, no request is made, and the null
        // response falls to the last branch below.
        if (session != null) {
            String userId = session.getUserId();
            String token = session.getToken();
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                response = ShopApi.fetchCoupons(userId, token, price, coupons);
            }
        }

        return response;
    }

    protected void applyRedPackets(ApiResponse response) {
        super.onPostExecute(response);
        if (response != null && response.isSuccess()) {
            int size = coupons.size;
            // packetsCount takes the reported size field, while the choice below checks the items
            // list itself.
            activity.packetsCount = size;
            if (coupons.items.size() > 0) {
                // The first coupon in the list becomes the screen's selected coupon.
                activity.coupon = (Coupon) coupons.items.get(0);
                activity.updateCoupon();
            } else {
                activity.setPacketsText("无可用红包");
            }
        } else if (response != null && response.isUnauthorized()) {
            // An unauthorized response hands the token check to UserManager and leaves the coupon
            // text unchanged.
            UserManager.verifyToken(activity);
        } else {
            // Any other failure or a null response greys the text when its view exists and shows
            // the "no red packets available" message.
            if (activity.packetsText != null) {
                activity.packetsText.setTextColor(activity.getResources().getColor(R.color.text_gray_color));
            }
            activity.setPacketsText("无可用红包");
        }
    }

    @Override
    protected void onPreExecute() {
    }

    protected ApiResponse doInBackground(Void[] paramArrayOfVoid) {
        return fetchRedPackets(paramArrayOfVoid);
    }

    protected void onPostExecute(ApiResponse paramApiResponse) {
        applyRedPackets(paramApiResponse);
    }
}
