package com.lorsalin.shop.level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the level ranking: a user with the experience gained and the level reached.
 */
public class LevelList {
    public String userId;
    public String avatarId;
    public String name;
    public int experience;
    public int level;
    public String levelIcon;

    public static LevelList parse(JSONObject object) throws JSONException {
        LevelList entry = new LevelList();
        entry.userId = object.getString("uid");
        entry.avatarId = object.optString("avatar");
        entry.name = object.optString("nick_name");
        entry.experience = object.optInt("exp");
        entry.level = object.optInt("level");
        entry.levelIcon = object.optString("level_icon");
        return entry;
    }

    /** Never null; entries that fail to parse are skipped. */
    public static List<LevelList> parseList(JSONArray array) {
        List<LevelList> list = new ArrayList<LevelList>();
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                list.add(parse(array.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
