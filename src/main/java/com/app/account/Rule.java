/*
 * Parses rules from JSON, each with title, content, tips, command, an enabled flag and an optional
 * icon; parseList maps a JSON array through parse.
 */
package com.app.account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 规则
 */
public class Rule implements Serializable {
    public String title;
    public String content;
    public String icon;
    public String command;
    public String tips;
    public boolean enabled;

    public static Rule parse(JSONObject json) {
        Rule rule = null;
        if (json != null) {
            try {
                rule = new Rule();
                rule.title = json.getString("title");
                rule.content = json.getString("content");
                rule.tips = json.getString("tips");
                rule.command = json.getString("command");
                // "enable" must be present and convertible to an int, and only the value 1 sets
                // enabled, so 0 and 2 both mean disabled.
                rule.enabled = (json.getInt("enable") == 1);
                rule.icon = json.optString("icon");
            } catch (JSONException e) {
                e.printStackTrace();
                rule = null;
            }
        }
        return rule;
    }

    /**
     * Rules that fail to parse are dropped, and a non-object element ends the loop while keeping
     * the rules already added.
     */
    public static List parseList(JSONArray array) {
        List list = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                Rule rule = parse(array.getJSONObject(i));
                if (rule != null) {
                    list.add(rule);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
