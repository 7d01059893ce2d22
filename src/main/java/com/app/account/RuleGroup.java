/*
 * Parses titled groups of rules: each group object needs a "title" and a "credit_activity" array,
 * which Rule.parseList turns into Rule objects.
 */
package com.app.account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 规则组
 */
public class RuleGroup implements Serializable {
    public String title;
    public List rules;

    public static RuleGroup parse(JSONObject json) {
        RuleGroup group = null;
        if (json != null) {
            try {
                group = new RuleGroup();
                group.title = json.getString("title");
                // A missing "credit_activity" array nulls the whole group, which parseList then
                // leaves out.
                group.rules = Rule.parseList(json.getJSONArray("credit_activity"));
            } catch (JSONException e) {
                e.printStackTrace();
                group = null;
            }
        }
        return group;
    }

    public static List parseList(JSONArray array) {
        List list = new ArrayList();
        try {
            // As in Rule.parseList, a non-object element stops the loop but keeps the groups
            // already collected.
            for (int i = 0; i < array.length(); i++) {
                RuleGroup group = parse(array.getJSONObject(i));
                if (group != null) {
                    list.add(group);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
