/*
 * Holds one start page entry parsed from JSON and decides whether the current time falls inside
 * its active dates. Single objects are parsed into pages, and a JSON string or array becomes a
 * list that keeps array order and drops entries that fail to parse. The date check compares now
 * against start_date and end_date, both in yyyy-MM-dd format.
 */
package com.lorsalin.shop.startpage;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartPage {
    public long stayMillis;
    public boolean jump;
    public String imageUrl;
    public String title;
    public String command;
    //activity start, end date
    public String startDate;
    public String endDate;

    public static StartPage parse(JSONObject json) {
        StartPage page = null;
        if (json != null) {
            try {
                page = new StartPage();
                page.jump = json.optBoolean("jump", false);
                // jump is read first because the stay default depends on it: 3000 for pages with
                // jump set, 1500 otherwise.
                page.stayMillis = json.optLong("stay", page.jump ? 3000 : 1500);
                // getString throws when a key is missing, so an entry lacking any of these five
                // keys makes parse return null.
                page.imageUrl = json.getString("imageUrl");
                page.title = json.getString("title");
                page.command = json.getString("command");
                page.startDate = json.getString("start_date");
                page.endDate = json.getString("end_date");
            } catch (JSONException e) {
                e.printStackTrace();
                page = null;
            }
        }
        return page;
    }

    public static List parseList(String pageJson) {
        if (!TextUtils.isEmpty(pageJson)) {
            try {
                JSONArray json = new JSONArray(pageJson);
                return parseList(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Empty, null or malformed input gives an empty list rather than null.
        return new ArrayList(0);
    }

    public static List parseList(JSONArray json) {
        List list = new ArrayList();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject item = json.getJSONObject(i);
                    // Items that are not objects or lack a required key are skipped, and the
                    // remaining pages keep their array order.
                    if (parse(item) != null) {
                        list.add(parse(item));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * activity date range
     */
    @SuppressLint("SimpleDateFormat")
    public boolean isInDateRange() {
        boolean is = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try{
            Date start = format.parse(startDate);
            Date end = format.parse(endDate);
            Date current = new Date(System.currentTimeMillis());
            // Both dates parse to midnight, so adding one day keeps the whole end day in range.
            // For example, with equal start and end dates the page is active from just after that
            // midnight until the next midnight.
            if(start.before(current) && current.getTime() < end.getTime() + 24L * 60 * 60 * 1000){
                is = true;
            }
        }catch (ParseException e){
            // Dates that cannot be parsed leave the page out of range.
            e.printStackTrace();
        }
        return is;
    }
}
