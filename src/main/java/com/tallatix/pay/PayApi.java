/*
 * Holds blocking HTTP calls to the store's pay API, each sending the session's user id and token
 * in X-AUTH headers and a device parameter p in the query. fetchPayMethods lists the available
 * types, fetchPayId gets a pay id for a chosen type, and fetchChargeTransId or submitOrder submits
 * against that id to get the charge. Each returns null for a null session or a status other than
 * 0, and exceptions are caught and printed instead of thrown. Calls run synchronously, so callers
 * must stay off the main thread.
 */
package com.tallatix.pay;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.app.account.Session;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.AppUtils;
import com.util.DeviceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayApi {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Posts the pay type as form field type to the pay/ready endpoint and returns data.pay_id read
     * with optString, or null when data is missing.
     */
    public static String fetchPayId(Session session, int payType) {
        if (session == null) return null;

        String userId = session.getUserId();
        String userToken = session.getToken();

        String url;

        FormEncodingBuilder paramBuilder = new FormEncodingBuilder();
        String buyType = Integer.toString(payType);
        paramBuilder.add("type", buyType);
        RequestBody requestBody = paramBuilder.build();

        url = String.format("https://www.store.example/api/v1/pay/ready");

        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

        // p comes from DeviceInfo and is appended to every request URL in this class.
        String p = DeviceInfo.getDeviceParam();
        uriBuilder.appendQueryParameter("p", p);

        url = uriBuilder.build().toString();
        // No Content-Type header is set here; the form body built above supplies its own.
        Request request = new Request.Builder().addHeader("X-AUTH-USER", userId)
                .addHeader("X-AUTH-TOKEN", userToken)
                .post(requestBody)
                .url(url).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        String payId = null;

        try {
            // execute blocks until the response arrives; a network error, a non-JSON body or a
            // missing status lands in the catch and leaves payId null.
            Response response = call.execute();
            String responseBody = response.body().string();
            JSONObject jsonObject = new JSONObject(responseBody);
            int status = jsonObject.getInt("status");
            if (0 == status) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (null != data) {
                    payId = data.optString("pay_id");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return payId;
    }

    /**
     * Submits a charge for payId. The body is joined by hand, so buyList must already be
     * form-encoded. For example, amount 50 with buyList "a" gives "pay_amount=50&buy_list=a". The
     * body is built only when buyList is non-empty.
     */
    public static String fetchChargeTransId(Session session, long amount, String payId, String buyList, int payType) {
        if (session == null) return null;

        String userId = session.getUserId();
        String userToken = session.getToken();

        String url;

        RequestBody requestBody = null;
        if (!TextUtils.isEmpty(buyList)) {
            String body = String.format("pay_amount=%s&buy_list=%s",
                    amount, buyList);

            if (!TextUtils.isEmpty(body)) {
                // A null media type leaves the body untyped, which is why the request sets
                // Content-Type by hand below.
                requestBody = RequestBody.create(null, body);
            }
        }

        // payId goes into the path as is, so it must be path-safe, as a pay id from fetchPayId is
        // expected to be.
        url = String.format("https://www.store.example/api/v1/pay/%s/submit", payId);

        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

        String p = DeviceInfo.getDeviceParam();
        uriBuilder.appendQueryParameter("p", p);

        url = uriBuilder.build().toString();
        Request request = new Request.Builder().addHeader("X-AUTH-USER", userId)
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
                .addHeader("X-AUTH-TOKEN", userToken)
                .post(requestBody)
                .url(url).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        String transId = null;

        try {
            Response response = call.execute();
            String responseBody = response.body().string();
            JSONObject jsonObject = new JSONObject(responseBody);
            int status = jsonObject.getInt("status");
            if (0 == status) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (null != data) {
                    JSONObject charge = data.optJSONObject("charge");
                    // Pay type 7 returns only the transid of the charge, all others the whole charge
                    transId = (7 == payType && null != charge) ?
                            charge.optString("transid") : charge.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return transId;
    }

    /**
     * With a non-empty activityId the form carries pay_amount, activity_id, coupon and quantity.
     * For example, 20, "x", 3 and 0 give pay_amount=20&activity_id=x&coupon=0&quantity=3.
     * Otherwise only pay_amount is sent.
     */
    public static String submitOrder(Session session, String payId, long amount, String activityId, long quantity, int payType, int coupon) {
        if (session == null) return null;

        String userId = session.getUserId();
        String userToken = session.getToken();

        String url;
        FormEncodingBuilder paramBuilder = null;
        RequestBody requestBody = null;
        if (!TextUtils.isEmpty(activityId)) {
            paramBuilder = new FormEncodingBuilder()
                    .add("pay_amount", String.valueOf(amount))
                    .add("activity_id", activityId)
                    .add("coupon", String.valueOf(coupon))
                    .add("quantity", String.valueOf(quantity));

            requestBody = paramBuilder.build();
        } else {
            paramBuilder = new FormEncodingBuilder()
                    .add("pay_amount", String.valueOf(amount));
            requestBody = paramBuilder.build();
        }


        // Uses the same submit path as fetchChargeTransId; only the form fields differ.
        url = String.format("https://www.store.example/api/v1/pay/%s/submit", payId);

        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

        String p = DeviceInfo.getDeviceParam();
        uriBuilder.appendQueryParameter("p", p);

        url = uriBuilder.build().toString();

        Request request = new Request.Builder().addHeader("X-AUTH-USER", userId)
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
                .addHeader("X-AUTH-TOKEN", userToken)
                .post(requestBody)
                .url(url).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        String transId = null;

        try {
            Response response = call.execute();
            String responseBody = response.body().string();
            JSONObject jsonObject = new JSONObject(responseBody);
            int status = jsonObject.getInt("status");
            if (0 == status) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (null != data) {
                    JSONObject charge = data.optJSONObject("charge");
                    // Pay type 7 returns only the transid of the charge, all others the whole charge
                    transId = (7 == payType && null != charge) ?
                            charge.optString("transid") : charge.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return transId;
    }

    /**
     * GETs the pay types for platform android, this app's version code and locale cn, and builds
     * one PayMethod per entry of data.list in server order, which ChargeActivity relies on when it
     * preselects the first entry.
     */
    public static ArrayList fetchPayMethods(Context context, Session session) {
        if (session == null) return null;

        String userId = session.getUserId();
        String userToken = session.getToken();

        String url;

        url = "https://www.store.example/api/v1/pay/types";

        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

        uriBuilder.appendQueryParameter("platform", "android");
        uriBuilder.appendQueryParameter("version_code", String.valueOf(AppUtils.getVersionCode(context)));
        uriBuilder.appendQueryParameter("locale", "cn");

        String p = DeviceInfo.getDeviceParam();
        uriBuilder.appendQueryParameter("p", p);

        url = uriBuilder.build().toString();
        Request request = new Request.Builder().addHeader("X-AUTH-USER", userId)
                .addHeader("X-AUTH-TOKEN", userToken)
                .url(url).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        ArrayList payMethods = null;
        try {
            Response response = call.execute();
            String responseBody = response.body().string();
            JSONObject jsonObject = new JSONObject(responseBody);
            int status = jsonObject.getInt("status");
            if (0 == status) {
                // getJSONObject and getJSONArray throw when data or list is missing, and the catch
                // turns that into a null result; an empty list gives an empty ArrayList.
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray methods  = data.getJSONArray("list");
                if (null != methods) {
                    int size = methods.length();
                    payMethods = new ArrayList();
                    JSONObject payType;
                    for (int i=0;i<size;++i) {
                        // An entry without an integer pay_type throws, ending the loop through the
                        // catch, so the methods built so far are returned.
                        payType = methods.getJSONObject(i);
                        int type = payType.getInt("pay_type");
                        // PayMethod derives the name, icon and hint from the type.
                        payMethods.add(new PayMethod(type));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return payMethods;
    }

}
