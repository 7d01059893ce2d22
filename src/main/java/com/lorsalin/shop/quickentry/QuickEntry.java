/*
 * Parses quick-entry tiles from JSON. Each object needs string fields command, icon and title, and
 * tips is optional. The string overload builds a JSONArray and hands it to the array overload,
 * which skips objects that parse rejects. Errors are printed and turned into empty or partial
 * results rather than thrown.
 */
package com.lorsalin.shop.quickentry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickEntry {

    public String icon;
    public String title;
    public String command;
    public String tips;

    public static QuickEntry parse(JSONObject data) {
        if (data != null) {
            try {
                QuickEntry entry = new QuickEntry();
                // A missing required key throws, which drops the whole entry; optString does not
                // throw when tips is absent.
                entry.command = data.getString("command");
                entry.icon = data.getString("icon");
                entry.title = data.getString("title");
                entry.tips = data.optString("tips");
                return entry;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static List parseList(String data) {
        List entries = null;
        try {
            JSONArray arr = new JSONArray(data);
            entries = parseList(arr);
        } catch (JSONException e) {
            e.printStackTrace();
            // An unparsable string, such as file content that isn't a JSON array, gives an empty
            // list rather than null.
            entries = new ArrayList(0);
        }
        return entries;
    }

    public static List parseList(JSONArray data) {
        List entries = new ArrayList();
        if (data != null) {
            try {
                for (int i = 0; i < data.length(); i++) {
                    // A non-object element throws here, which ends the loop and returns only the
                    // entries parsed before it.
                    JSONObject obj = data.getJSONObject(i);
                    QuickEntry entry = parse(obj);
                    if (entry != null) {
                        entries.add(entry);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entries;
    }
}
