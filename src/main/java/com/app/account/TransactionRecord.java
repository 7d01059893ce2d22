/*
 * Turns a JSON array of transactions into records with time, title, price, balance and status,
 * keeping array order.
 */
package com.app.account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRecord {

    public double balance;
    public double price;
    public int status;
    public String time;
    public String title;

    public TransactionRecord() { }

    public static List parseList(JSONArray array)
    {
        // The array must not be null: length() is called on it without a check.
        List tlist = new ArrayList();
        int i = 0;
        TransactionRecord t;
        JSONObject node;
        int npoints;
        for(npoints = array.length(); i < npoints; i++){
            // Each element is handled separately, so a non-object element is logged and skipped
            // while the loop goes on to the next one.
            try {
                node = array.getJSONObject(i);
                String time = node.optString("time");
                String title = node.optString("title");
                // optDouble returns NaN when price or balance is missing, so callers can see NaN
                // rather than 0.
                double price = node.optDouble("price");
                double balance = node.optDouble("balance");
                int status = node.optInt("status");
                t = new TransactionRecord();
                t.title = title;
                t.time = time;
                t.price = price;
                t.balance = balance;
                t.status = status;
                tlist.add(t);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tlist;
    }
}
