/*
 * Maps quota records to and from JSON objects keyed "activity_id" and "quantity". fromJson builds
 * one record and listFromJson walks an array of them. toJson and toJsonArray write records back
 * under the same keys, so a record read in and written out keeps both fields.
 */
package com.data.repository;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityQuota {
    public String activityId;
    public long quantity;

    /**
     * Returns null rather than a half-filled record when either key is missing or has the wrong
     * type, since getString and getLong throw JSONException.
     */
    public static ActivityQuota fromJson(JSONObject jo) {
        ActivityQuota quota = null;
        try {
            quota = new ActivityQuota();
            quota.activityId = jo.getString("activity_id");
            quota.quantity = jo.getLong("quantity");
        } catch (JSONException e) {
            quota = null;
            e.printStackTrace();
        }
        return quota;
    }

    public static List<ActivityQuota> listFromJson(JSONArray array) {
        List<ActivityQuota> quotas = new ArrayList<ActivityQuota>();
        for (int i = 0; i < array.length(); ++i) {
            try {
                // A null from fromJson or a non-object element is dropped, so the list can be
                // shorter than the array; an empty array gives an empty list.
                ActivityQuota quota = ActivityQuota.fromJson(array.getJSONObject(i));
                if (quota != null) {
                    quotas.add(quota);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return quotas;
    }

    public static JSONArray toJsonArray(List<ActivityQuota> quotas) {
        JSONArray array = new JSONArray();
        for (ActivityQuota quota : quotas) {
            array.put(quota.toJson());
        }
        return array;
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("activity_id", activityId);
            jo.put("quantity", quantity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
