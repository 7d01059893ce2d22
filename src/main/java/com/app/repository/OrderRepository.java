package com.app.repository;

import android.text.TextUtils;

import com.app.account.GroupInfo;
import com.app.account.Session;
import com.data.repository.HttpRequester;
import com.data.repository.HttpResult;
import com.data.repository.PaymentListener;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cart purchase calls. Each returns an ArrayList of GroupInfo (one per goods bought: activityId,
 * orderId, term, goodsName, count, entries = the lucky numbers); the list is empty when nothing was
 * bought.
 */
public class OrderRepository {
    private static OrderRepository instance;

    /** The pay status the server last gave for each pay order. */
    private final Map statuses = new HashMap();

    public static synchronized OrderRepository getInstance() {
        if (instance == null) {
            instance = new OrderRepository();
        }
        return instance;
    }

    /**
     * Buys every cart entry named in cartJson (a JSON array of activity ids) from the balance.
     * The points earned go into holder.awardCredit.
     */
    public List submitPurchase(String cartJson, int couponId, String userId, String token,
                               PaymentListener listener, CartHolder holder) {
        List list = new ArrayList();
        try {
            RequestBody body = new FormEncodingBuilder()
                    .add("buy_list", cartJson == null ? "[]" : cartJson)
                    .add("coupon", String.valueOf(couponId))
                    .build();
            JSONObject json = HttpRequester.postBody("http://www.shop-service.example/api/v1/cart/buy", body,
                    IoUtils.buildAuthHeaders(userId, token), new HttpResult());
            if (json.optInt("status", -1) == 0) {
                JSONObject data = json.getJSONObject("data");
                list = parseGroups(data.optJSONArray("list"));
                if (holder != null) {
                    holder.awardCredit = data.optInt("award_credit");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Asks the pay server about pay order orderNo; the goods it bought once paid, else an empty
     * list (getStatus then tells the status).
     */
    public List confirmPay(Session session, String orderNo, CartHolder holder) {
        List list = new ArrayList();
        if (session == null || TextUtils.isEmpty(orderNo)) {
            return list;
        }
        try {
            String url = String.format("https://www.store.example/api/v1/pay/%s/status", orderNo);
            JSONObject json = HttpRequester.getJson(url,
                    IoUtils.buildAuthHeaders(session.getUserId(), session.getToken()), new HttpResult());
            if (json.optInt("status", -1) == 0) {
                JSONObject data = json.getJSONObject("data");
                int status = data.optInt("status");
                synchronized (statuses) {
                    statuses.put(orderNo, Integer.valueOf(status));
                }
                if (status == 2) {
                    list = parseGroups(data.optJSONArray("list"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The pay status last read for orderNo (0 created, 1 waiting for payment, 2 paid, 4 failed);
     * -1 when none was read.
     */
    public int getStatus(String orderNo) {
        synchronized (statuses) {
            Integer status = (Integer) statuses.get(orderNo);
            return status == null ? -1 : status.intValue();
        }
    }

    private static List parseGroups(JSONArray array) {
        List list = new ArrayList();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            GroupInfo group = new GroupInfo();
            group.activityId = obj.optString("activity_id");
            group.orderId = obj.optLong("order_id");
            group.term = obj.optLong("term");
            group.goodsName = obj.optString("title");
            group.count = obj.optInt("count");
            ArrayList numbers = new ArrayList();
            JSONArray jnumbers = obj.optJSONArray("numbers");
            for (int j = 0; jnumbers != null && j < jnumbers.length(); j++) {
                numbers.add(jnumbers.optString(j));
            }
            group.entries = numbers;
            list.add(group);
        }
        return list;
    }
}
