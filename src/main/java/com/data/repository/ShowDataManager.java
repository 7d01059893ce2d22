/*
 * Fetches show data from the backend and parses it into LotteryItem and ProductItem objects.
 * fetchShow, fetchMyShowDetail and fetchMyShows build their OkHttp requests directly, with the
 * device parameter and optional auth headers, and share parseData to pick out the "data" node.
 * fetchTimeline and fetchUserShows go through HttpRequester and record the status and HTTP result
 * in the caller's ApiResponse. Each method catches and logs its errors, so a failure shows up as a
 * null item or the empty list the method started with. The paged methods report counts through an
 * optional PageListener.
 */
package com.data.repository;

import android.net.Uri;
import android.text.TextUtils;

import com.app.account.Session;
import com.shop.lottery.order.LotteryItem;
import com.shop.lottery.order.ProductItem;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ShowDataManager {

    /**
     * One shared instance, created eagerly; it has no fields, so calls share no state.
     */
    private static ShowDataManager instance = new ShowDataManager();
    public static ShowDataManager getInstance() {
        return instance;
    }

    // Returns the "data" node when the response status is 0, else null
    private JSONObject parseData(String data) {
        JSONObject dataNode = null;
        JSONTokener tokener = new JSONTokener(data);
        try {
            // An empty or malformed body throws JSONException. A top-level value that is not an
            // object throws ClassCastException, which the second handler catches. A missing status
            // reads as -1, and a "data" entry that is not an object gives null, so each of these
            // cases returns null.
            JSONObject jo = (JSONObject)tokener.nextValue();
            if (jo != null && jo.optInt("status", -1) == 0) {
                dataNode = jo.optJSONObject("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {}
        return dataNode;
    }

    public LotteryItem fetchShow(Session session, long showId) {
        OkHttpClient client = new OkHttpClient();
        // showId fills the last path segment via %s; for example, 12 requests the path ending
        // "shows/12" before "p" is appended.
        String url = String.format("https://www.backend.example/api/v1/shows/%s", showId);
        Uri caller = Uri.parse(url);
        Uri.Builder builder = caller.buildUpon();
        String param = com.util.DeviceInfo.getDeviceParam();
        builder.appendQueryParameter("p", param);
        Request.Builder requestBuilder = new Request.Builder().url(builder.build().toString());
        // Each auth header is added only when it is non-empty, so a session without a token still
        // sends its user id. With no session the request goes out without auth, as a GET, the
        // builder's default.
        if (session != null) {
            if (!TextUtils.isEmpty(session.getUserId())) {
                requestBuilder.addHeader("X-AUTH-USER", session.getUserId());
            }
            if (!TextUtils.isEmpty(session.getToken())) {
                requestBuilder.addHeader("X-AUTH-TOKEN", session.getToken());
            }
        }
        Request request = requestBuilder.build();
        LotteryItem item = null;
        try {
            Response response = client.newCall(request).execute();
            String data = response.body().string();
            JSONObject node = parseData(data);
            if (node != null) {
                item = LotteryItem.parse(node);
            }
        } catch (IOException e) {
            Logger.log("ShowDataManager", e.toString());
        } catch (Exception e) {
            Logger.log("ShowDataManager", e.toString());
        }
        return item;
    }

    /**
     * Identifies the show by gid and term query parameters instead of a path id; the rest matches
     * fetchShow.
     */
    public LotteryItem fetchMyShowDetail(Session session, long gid, long term) {
        OkHttpClient client = new OkHttpClient();
        String url = "https://www.backend.example/api/v1/my/shows/detail/";
        Uri caller = Uri.parse(url);
        Uri.Builder builder = caller.buildUpon();
        builder.appendQueryParameter("gid", String.valueOf(gid));
        builder.appendQueryParameter("term", String.valueOf(term));
        String param = com.util.DeviceInfo.getDeviceParam();
        builder.appendQueryParameter("p", param);
        Request.Builder requestBuilder = new Request.Builder().url(builder.build().toString());
        if (session != null) {
            if (!TextUtils.isEmpty(session.getUserId())) {
                requestBuilder.addHeader("X-AUTH-USER", session.getUserId());
            }
            if (!TextUtils.isEmpty(session.getToken())) {
                requestBuilder.addHeader("X-AUTH-TOKEN", session.getToken());
            }
        }
        Request request = requestBuilder.build();
        LotteryItem item = null;
        try {
            Response response = client.newCall(request).execute();
            String data = response.body().string();
            JSONObject node = parseData(data);
            if (node != null) {
                item = LotteryItem.parse(node);
            }
        } catch (IOException e) {
            Logger.log("ShowDataManager", e.toString());
        } catch (Exception e) {
            Logger.log("ShowDataManager", e.toString());
        }
        return item;
    }

    public List<ProductItem> fetchMyShows(int category, Session session, PageListener listener) {
        List<ProductItem> items = new ArrayList<ProductItem>();
        OkHttpClient client = new OkHttpClient();
        String url = "https://www.backend.example/api/v1/my/shows";
        Uri caller = Uri.parse(url);
        Uri.Builder builder = caller.buildUpon();
        // The category argument is sent as the "page" query parameter; for example, category 2
        // requests page=2.
        builder.appendQueryParameter("page", String.valueOf(category));
        String param = com.util.DeviceInfo.getDeviceParam();
        builder.appendQueryParameter("p", param);
        Request.Builder requestBuilder = new Request.Builder().url(builder.build().toString());
        if (session != null) {
            if (!TextUtils.isEmpty(session.getUserId())) {
                requestBuilder.addHeader("X-AUTH-USER", session.getUserId());
            }
            if (!TextUtils.isEmpty(session.getToken())) {
                requestBuilder.addHeader("X-AUTH-TOKEN", session.getToken());
            }
        }
        Request request = requestBuilder.build();
        try {
            Response response = client.newCall(request).execute();
            String data = response.body().string();
            JSONObject node = parseData(data);
            if (node != null) {
                int page = node.optInt("page");
                int size = node.optInt("size");
                int totalCount = node.optInt("total_count");
                // The listener receives page, size and total_count from the data node, each 0 when
                // absent, before the list is parsed.
                if (listener != null) {
                    listener.onPageLoaded(page, size, totalCount);
                }
            }
            JSONArray array = node.optJSONArray("list");
            items = ProductItem.parseList(array);
        } catch (IOException e) {
            Logger.log("ShowDataManager", e.toString());
        } catch (Exception e) {
            Logger.log("ShowDataManager", e.toString());
        }
        return items;
    }

    /**
     * Sends no auth headers, though HttpRequester still appends the device parameter.
     */
    public List<ProductItem> fetchTimeline(long gid, long timestamp, ApiResponse response) {
        List<ProductItem> items = new ArrayList<ProductItem>();
        String url = "https://www.backend.example/api/v1/shows/timeline/";
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (gid > 0) {
            builder.appendQueryParameter("gid", String.valueOf(gid));
        }
        // start_ts is always 0, while gid and max_ts are added only when positive. For example,
        // gid 0 and timestamp 1500 give start_ts=0&max_ts=1500.
        builder.appendQueryParameter("start_ts", String.valueOf(0));
        if (timestamp > 0) {
            builder.appendQueryParameter("max_ts", String.valueOf(timestamp));
        }
        url = builder.build().toString();
        try {
            JSONObject jo = HttpRequester.getJson(url, null, response.result);
            // A failed request returns an empty object, so getInt throws here and is caught. The
            // response status then keeps its previous value and the list stays empty.
            response.status = jo.getInt("status");
            if (response.isSuccess()) {
                JSONObject data = jo.optJSONObject("data");
                if (data != null) {
                    JSONArray array = data.optJSONArray("list");
                    items = ProductItem.parseList(array);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public List<ProductItem> fetchUserShows(String uid, int page, PageListener listener, ApiResponse response) {
        List<ProductItem> items = new ArrayList<ProductItem>();
        // uid is put into the path by String.format exactly as given.
        String link = String.format("https://www.backend.example/api/v1/user/%s/shows", uid);
        Uri.Builder builder = Uri.parse(link).buildUpon();
        String p = String.valueOf(page);
        builder.appendQueryParameter("page", p);
        String url = builder.build().toString();
        try {
            JSONObject jo = HttpRequester.getJson(url, null, response.result);
            response.status = jo.getInt("status");
            if (response.isSuccess()) {
                JSONObject data = jo.optJSONObject("data");
                if (data != null) {
                    JSONArray array = data.optJSONArray("list");
                    items = ProductItem.parseList(array);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is called whether or not the request succeeded. It gets the item count as
        // both size and total, and page 0 when nothing came back. For example, page 3 with 20
        // items reports (3, 20, 20), and page 3 with no items reports (0, 0, 0).
        if (listener != null) {
            int count = 0;
            if (items != null && !items.isEmpty()) {
                count = items.size();
            } else {
                page = 0;
            }
            listener.onPageLoaded(page, count, count);
        }
        return items;
    }
}
