/*
 * Reads a status code plus an optional extend object that carries type, price, quantity, activity
 * id and a count of referred orders.
 */
package com.app.account;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusInfo implements Serializable {
    public String activityId;
    public int price;
    public int quantity;
    public int status;
    public int type;
    public int referOrderCount;

    /**
     * These defaults remain when extend is absent, in which case only status is set.
     */
    public StatusInfo() {this.type = 0; this.price = 0; this.activityId = null; this.quantity = 0; this.referOrderCount = 0;}

    public static StatusInfo parse(JSONObject jsonobject) {
        if (null == jsonobject)
            return null;
        StatusInfo statusinfo = new StatusInfo();
        statusinfo.status = jsonobject.optInt("status");

        // The parameter is reassigned to the nested object, so from here on it no longer refers to
        // the outer JSON.
        jsonobject = jsonobject.optJSONObject("extend");

        if (null != jsonobject) {
            int type = jsonobject.optInt("type");
            int price = jsonobject.optInt("price");
            int quantity = jsonobject.optInt("quantity");
            String activity_id = jsonobject.optString("activity_id");
            statusinfo.type = type;
            statusinfo.price = price;
            statusinfo.quantity = quantity;
            statusinfo.activityId = activity_id;
            JSONArray refer_order_numbers_array = jsonobject.optJSONArray("refer_order_numbers");
            // refer_order_numbers may be an array, counted by its length, or a single non-empty
            // value, counted as 1. When it is absent the count stays 0. Example: ["a","b","c"]
            // gives 3, and "a" gives 1.
            if(refer_order_numbers_array != null){
                statusinfo.referOrderCount = refer_order_numbers_array.length();
            }else{
                if (!TextUtils.isEmpty(jsonobject.optString("refer_order_numbers"))){
                    statusinfo.referOrderCount = 1;
                }
            }
        }
        return statusinfo;
    }
}
