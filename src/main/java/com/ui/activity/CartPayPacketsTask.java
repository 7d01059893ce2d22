/*
 * Fetches the coupons usable for a price and updates the pay screen's coupon row. doInBackground
 * calls queryPackets, which asks ShopApi only when a session with a non-empty user id and token
 * exists, and fills result with the reply. onPostExecute passes the response to onPacketsQueried.
 * On success the first coupon is auto-selected or a count is shown, and an unauthorized reply
 * starts token verification. Anything else, including a skipped query with a null response, shows
 * the no-coupon text in gray.
 */
package com.ui.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.as.treasure.snatch.shop.R;
import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.app.account.Coupon;
import com.data.repository.ApiResponse;
import com.data.repository.PagedResult;
import com.data.repository.ShopApi;

/**
 * Loads usable coupons for price into result, then updates the coupon row on the pay screen. No
 * progress is shown.
 */
class CartPayPacketsTask extends AsyncTask {
    final CartPayActivity activity;
    int price;
    private PagedResult result;

    public CartPayPacketsTask( CartPayActivity activity, int price) {
        super();
        this.result = new PagedResult();
        this.activity = activity;
        this.price = price;
    }


    protected ApiResponse queryPackets( Void[] params) {
        ApiResponse resp = null;
        Session session = UserStorage.getSession( activity);
        String userId;
        String token;
        if ( session != null) {
            userId = session.getUserId();
            token = session.getToken();
            if ( !TextUtils.isEmpty( userId) && !TextUtils.isEmpty( token)) {
                resp = ShopApi.fetchCoupons( userId, token, price, result);
            }
        }
        return resp;
    }


    protected void onPacketsQueried( ApiResponse resp) {
        super.onPostExecute( resp);
        if ( resp != null && resp.isSuccess()) {
            // result.size is the total count and items holds the loaded entries. Size 3 with items
            // present selects the first one; size 3 with no items shows the count text for 3; size
            // 0 shows the no-coupon text.
            int size = this.result.size;
            activity.couponCount = size;
            if ( size > 0) {
                if ( this.result.items.size() > 0) {
                    activity.selectedCoupon = (Coupon) this.result.items.get(0);
                    activity.refreshPackets();
                } else {
                    activity.setPacketsText(String.format("%s个可用红包", new Object[]{
                            Integer.valueOf(size)
                    }));
                }
            } else {
                activity.setPacketsText("无可用红包");
            }
        } else if ( resp != null && resp.isUnauthorized()) {
            // This branch leaves the coupon row text as it was.
            UserManager.verifyToken( activity);
        } else {
            if ( activity.packetsText != null) {
                activity.packetsText.setTextColor(activity.getResources().getColor(R.color.text_gray_color));
            }
            activity.setPacketsText("无可用红包");
        }
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        return queryPackets(null);
    }


    @Override
    protected void onPostExecute(Object obj) {
        onPacketsQueried((ApiResponse) obj);
    }

    @Override
    protected void onPreExecute() {
    }
}
