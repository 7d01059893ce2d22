/*
 * Turns the "list" array of a JSON object into RecordItem entries holding title, amount and time.
 */
package com.app.account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordItem {
    public String title;
    public int amount;
    public String time;

    public static List parseList(JSONObject json) {
        List items = null;
        if (json != null) {
            try {
                items = new ArrayList();
                JSONArray datas = json.optJSONArray("list");
                // The null check sits in the loop condition, so a missing "list" gives an empty
                // list rather than null.
                for (int i = 0; datas != null && i < datas.length(); i++) {
                    RecordItem item = new RecordItem();
                    JSONObject data = (JSONObject) datas.get(i);
                    item.amount = data.optInt("amount");
                    item.title = data.optString("title");
                    item.time = data.optString("time");
                    items.add(item);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                // On a JSONException the partial list is dropped and null is returned, the same as
                // for a null json.
                items = null;
            }
        }
        return items;
    }
}
