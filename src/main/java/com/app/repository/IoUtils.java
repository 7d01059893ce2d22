package com.app.repository;

import android.text.TextUtils;

import com.app.account.Coupon;
import com.app.account.Session;
import com.app.account.StatusInfo;
import com.data.repository.HttpRequester;
import com.data.repository.HttpResult;
import com.data.repository.PaymentListener;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Single-item purchase calls: buying from the balance and asking how an outside payment ended.
 * Both block, so they run off the main thread.
 */
public class IoUtils {
    private static IoUtils instance;

    public static synchronized IoUtils getInstance() {
        if (instance == null) {
            instance = new IoUtils();
        }
        return instance;
    }

    static Map buildAuthHeaders(String userId, String token) {
        Map headers = new HashMap();
        if (!TextUtils.isEmpty(userId)) {
            headers.put("X-AUTH-USER", userId);
        }
        if (!TextUtils.isEmpty(token)) {
            headers.put("X-AUTH-TOKEN", token);
        }
        return headers;
    }

    /**
     * Buys quantity units of activity issueId from the balance. Returns the number of units the
     * server gave numbers for; 0 when the purchase failed.
     */
    public Integer purchaseItem(long quantity, String issueId, int couponId, String userId, String token,
                                PaymentListener listener, Coupon packet) {
        int bought = 0;
        try {
            RequestBody body = new FormEncodingBuilder()
                    .add("quantity", String.valueOf(quantity))
                    .add("coupon", String.valueOf(couponId))
                    .build();
            String url = String.format("http://www.shop-service.example/api/v1/activitys/%s/buy", issueId);
            JSONObject json = HttpRequester.postBody(url, body, buildAuthHeaders(userId, token), new HttpResult());
            if (json.optInt("status", -1) == 0) {
                JSONObject data = json.getJSONObject("data");
                bought = data.optInt("num_count", data.optInt("quantity"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Integer.valueOf(bought);
    }

    /**
     * Asks the pay server for the state of pay order orderId. Null when the answer can't be had.
     */
    public StatusInfo checkPayStatus(Session session, String orderId, Coupon packet) {
        if (session == null || TextUtils.isEmpty(orderId)) {
            return null;
        }
        try {
            String url = String.format("https://www.store.example/api/v1/pay/%s/status", orderId);
            JSONObject json = HttpRequester.getJson(url, buildAuthHeaders(session.getUserId(), session.getToken()), new HttpResult());
            if (json.optInt("status", -1) == 0) {
                return StatusInfo.parse(json.optJSONObject("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
