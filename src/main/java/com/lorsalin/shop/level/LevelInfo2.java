package com.lorsalin.shop.level;

import org.json.JSONObject;

/**
 * The level part of a user's public profile.
 */
public class LevelInfo2 {
    public String levelName;
    public int level;
    public String levelIcon;

    public static LevelInfo2 fromJson(JSONObject object) {
        LevelInfo2 info = new LevelInfo2();
        info.levelName = object.optString("level_name");
        info.level = object.optInt("level");
        info.levelIcon = object.optString("level_icon");
        return info;
    }
}
