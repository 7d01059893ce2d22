/*
 * Sends blocking HTTP requests with OkHttp and returns the body as a JSON object. Each public
 * method builds a request, adds any caller headers, appends the device parameter as query "p" and
 * sets a User-Agent header. It then hands the request to execute2, which runs the call, stores the
 * response or exception in the caller's HttpResult and parses the body. The URL-encoded user agent
 * is cached in a static field once it has been read. Callers always get a JSONObject back, empty
 * on failure, so they must check the HttpResult or the body's own fields to tell an error from an
 * empty answer.
 */
package com.data.repository;

import android.net.Uri;
import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.Logger;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpRequester {

    private static String userAgent;

    /**
     * Keys and values are cast to String, so the map must hold only strings. addHeader adds a
     * value alongside any existing header of the same name rather than replacing it.
     */
    private static Request.Builder addHeaders(Request.Builder builder, Map headers) {
        if (headers != null) {
            Set<Entry> entries = headers.entrySet();
            Iterator<Entry> i = entries.iterator();
            while (i.hasNext()) {
                Entry entry = i.next();
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                builder.addHeader(key, value);
            }
        }
        return builder;
    }

    /**
     * While the cached value is empty, each call tries to encode the http.agent system property
     * again; a failed encode is logged and leaves the field as it was.
     */
    private static String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            try {
                userAgent = URLEncoder.encode(System.getProperty("http.agent"), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userAgent;
        }
        return userAgent;
    }

    public static JSONObject postJson(String url, String data, HttpResult result) {
        // A null or empty string becomes an empty body. With a null media type the body sets no
        // Content-Type, so any content type has to come in the headers.
        RequestBody body = RequestBody.create(null, TextUtils.isEmpty(data)?"":data);
        return postBody(url, body, null, result);
    }

    public static JSONObject postJsonWithHeaders(String url, String data, Map headers, HttpResult result) {
        RequestBody body = RequestBody.create(null, TextUtils.isEmpty(data)?"":data);
        return postBody(url, body, headers, result);
    }

    public static JSONObject postBody(String url, RequestBody body, Map headers, HttpResult result) {
        Request.Builder requestBuilder = new Request.Builder();
        if (headers != null) {
            requestBuilder = addHeaders(requestBuilder, headers);
        }
        Uri caller = Uri.parse(url);
        Uri.Builder builder = caller.buildUpon();
        String param = com.util.DeviceInfo.getDeviceParam();
        // appendQueryParameter encodes the value and keeps any query the URL already has.
        builder.appendQueryParameter("p", param);
        Request request = requestBuilder.url(builder.build().toString())
                .addHeader("User-Agent", getUserAgent())
                .post(body).build();
        return execute2(request, result);
    }

    public static JSONObject putJson(String url, String data, HttpResult result) {
        return putJsonWithHeaders(url, data, null, result);
    }

    public static JSONObject putJsonWithHeaders(String url, String data, Map headers, HttpResult result) {
        Request.Builder requestBuilder = new Request.Builder();
        if (headers != null) {
            requestBuilder = addHeaders(requestBuilder, headers);
        }
        RequestBody body = RequestBody.create(null, TextUtils.isEmpty(data)?"":data);
        Uri caller = Uri.parse(url);
        Uri.Builder builder = caller.buildUpon();
        String param = com.util.DeviceInfo.getDeviceParam();
        builder.appendQueryParameter("p", param);
        Request request = requestBuilder
                .url(builder.build().toString())
                .put(body)
                .addHeader("User-Agent", getUserAgent())
                .build();
        return execute2(request, result);
    }

    public static JSONObject getJson(String url, Map headers, HttpResult result) {
        Request.Builder requestBuilder = new Request.Builder();
        if (headers != null) {
            requestBuilder = addHeaders(requestBuilder, headers);
        }
        Uri caller = Uri.parse(url);
        Uri.Builder builder = caller.buildUpon();
        String param = com.util.DeviceInfo.getDeviceParam();
        builder.appendQueryParameter("p", param);
        Request request = requestBuilder.url(builder.build().toString())
                .addHeader("User-Agent", getUserAgent())
                .get()
                .build();
        return execute2(request, result);
    }

    // Runs the request; a body that is not a JSON object yields an empty object
    public static JSONObject execute2(Request request, HttpResult result) {
        // A fresh client with default settings is built for each call.
        OkHttpClient client = new OkHttpClient();
        try {
            Response response = client.newCall(request).execute();
            // The response is stored before the body is read, so a caller still sees the HTTP
            // status code when reading or parsing the body fails afterwards.
            if (result != null) {
                result.response = response;
            }

            // Reads the whole body into memory as one string.
            String data = response.body().string();
            JSONTokener tokener = new JSONTokener(data);
            Logger.log("HttpRequester", tokener.toString());
            // Only the first JSON value is parsed. A top-level array, string or number falls
            // through to the empty object; for example, a body of [1,2] returns {}.
            Object value = tokener.nextValue();
            if (value instanceof JSONObject) {
                return (JSONObject)value;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any network or parse failure is recorded here. The response field may already be set
            // if the failure happened after the call returned.
            if (result != null) {
                result.exception = e;
            }
        }
        return new JSONObject();
    }
}
