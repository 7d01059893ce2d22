/*
 * Parses notices from JSON; parseList maps a JSON array through parse and keeps the non-null
 * results.
 */
package com.app.account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notice {
    public String title;
    public String icon;
    public String desc;
    public String cmd;
    public String tag;
    public int notify;

    public static Notice parse(JSONObject json) {
        Notice notice = null;
        if (json != null) {
            try {
                notice = new Notice();
                // title, desc, icon and cmd are required, so one missing key makes parse return
                // null; notify and tag are optional and default to 0 and an empty string.
                notice.title = json.getString("title");
                notice.desc = json.getString("desc");
                notice.icon = json.getString("icon");
                notice.cmd = json.getString("cmd");
                notice.notify = json.optInt("notify");
                notice.tag = json.optString("tag");
            } catch (JSONException ex) {
                ex.printStackTrace();
                notice = null;
            }
        }
        return notice;
    }

    /**
     * A null array yields an empty list, and a non-object element is logged and skipped without
     * stopping the loop.
     */
    public static List parseList(JSONArray array) {
        List list = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    Notice notice = parse(array.getJSONObject(i));
                    if (notice != null) {
                        list.add(notice);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return list;
    }
}
