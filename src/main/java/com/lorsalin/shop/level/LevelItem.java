package com.lorsalin.shop.level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A level reward; status 0 means not reached yet, 1 claimable, 2 claimed.
 */
public class LevelItem {
    public int itemId;
    public int status;
    public int level;
    public String title;
    public String desc;

    /** Never null; entries that fail to parse are skipped. */
    public static List<LevelItem> parseList(JSONArray array) {
        List<LevelItem> list = new ArrayList<LevelItem>();
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                LevelItem item = new LevelItem();
                item.itemId = object.getInt("id");
                item.status = object.optInt("status");
                item.level = object.optInt("level");
                item.title = object.optString("title");
                item.desc = object.optString("desc");
                list.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
