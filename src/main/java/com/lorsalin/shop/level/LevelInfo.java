/*
 * Plain holder for the user's level data, parsed from a server JSON object.
 */
package com.lorsalin.shop.level;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelInfo {
    public String levelIcon;
    public String levelIconBig;
    public int exp;
    public int expToNextLevel;
    public int currentLevel;
    public List items;

    /**
     * Every key is required. A missing or wrongly typed field throws JSONException, which is
     * printed, and the method returns null, just as it does for null input; a half-filled object
     * is never returned.
     */
    public static LevelInfo fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                LevelInfo levelInfo = new LevelInfo();
                levelInfo.levelIcon = jsonObject.getString("level_icon");
                levelInfo.levelIconBig = jsonObject.getString("level_icon_big");
                JSONArray itemArray = jsonObject.getJSONArray("list");
                levelInfo.items = LevelItem.parseList(itemArray);
                levelInfo.exp = jsonObject.getInt("exp");
                levelInfo.expToNextLevel = jsonObject.getInt("exp_to_next_level");
                levelInfo.currentLevel = jsonObject.getInt("current_level");
                return levelInfo;
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }
}
