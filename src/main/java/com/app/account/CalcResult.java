/*
 * Builds a CalcResult from a JSON object. An optional nested "calc" object supplies the URL, the
 * two results and its "a_list" array, each element of which becomes a CalcEntry. The top level
 * must carry "lucky_number" and "reveal_time". The object is assembled only after every read
 * succeeds, so a JSONException yields null instead of a partial result.
 */
package com.app.account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalcResult {
    public List items;
    public String url;
    public String resultA;
    public String resultB;
    public String luckyNumber;
    public String revealTime;

    /**
     * Starts with an empty list so that a directly constructed result never has null items.
     */
    public CalcResult() {
        items = new ArrayList();
    }

    /**
     * 解析
     */
    public static CalcResult parse(JSONObject json) {
        CalcResult calculation = null;
        if (json != null) {
            try {
                List items = new ArrayList();
                JSONObject calcinfo = json.optJSONObject("calc");
                String url = null;
                String resultA = null;
                String resultB = null;
                if (calcinfo != null) {
                    // optString gives an empty string for missing keys, so with "calc" present
                    // these are never null; without "calc" they stay null.
                    url = calcinfo.optString("url");
                    resultA = calcinfo.optString("result_a");
                    resultB = calcinfo.optString("result_b");
                    JSONArray calculations = calcinfo.optJSONArray("a_list");
                    if (calculations != null) {
                        int count = calculations.length();
                        for (int i = 0; i < count; i++) {
                            // A non-object element throws JSONException, which abandons the whole
                            // parse and returns null.
                            JSONObject calculation1 = calculations.getJSONObject(i);
                            if (calculation1 != null) {
                                CalcEntry entry = new CalcEntry();
                                String code = calculation1.optString("code");
                                String name = calculation1.optString("name");
                                String time = calculation1.optString("time");
                                String uid = calculation1.optString("uid");
                                entry.code = code;
                                entry.name = name;
                                entry.time = time;
                                entry.uid = uid;
                                items.add(entry);
                            }
                        }
                    }
                }
                // Both keys are required: missing either one returns null even when the "calc"
                // part parsed fine.
                String lucky = json.getString("lucky_number");
                String reveal_time = json.getString("reveal_time");

                calculation = new CalcResult();
                calculation.items = items;
                calculation.url = url;
                calculation.resultA = resultA;
                calculation.resultB = resultB;
                calculation.luckyNumber = lucky;
                calculation.revealTime = reveal_time;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return calculation;
    }
}
