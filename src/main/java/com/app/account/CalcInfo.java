/*
 * Parses a JSON object into a URL plus two long results; any missing or non-convertible key makes
 * parse return null.
 */
package com.app.account;

import org.json.JSONException;
import org.json.JSONObject;

public class CalcInfo {
    public String url;
    public long resultA;
    public long resultB;

    /**
     * 解析
     *
     * @param json {
     *             "url": "http://goo.gl/p",
     *             "result_a": 567,
     *             "result_b": 139
     *             }
     */
    public static CalcInfo parse(JSONObject json) {
        CalcInfo info = null;
        if (json != null) {
            try {
                info = new CalcInfo();
                info.url = json.getString("url");
                info.resultA = json.getLong("result_a");
                info.resultB = json.getLong("result_b");
            } catch (JSONException e) {
                e.printStackTrace();
                // Reset to null so a half-filled object never escapes, for example when "url" and
                // "result_a" are read but "result_b" is absent.
                info = null;
            }
        }
        return info;
    }
}
