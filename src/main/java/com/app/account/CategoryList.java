/*
 * Parses a category listing: an optional "total" count and a required "category" array handed to
 * RuleGroup.parseList.
 */
package com.app.account;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryList implements Serializable {
    public long total;
    public List categories;

    /**
     * 解析
     */
    public static CategoryList parse(JSONObject json) {
        CategoryList list = null;
        if (json != null) {
            try {
                list = new CategoryList();
                list.total = json.optLong("total", 0);
                // Without a "category" array the JSONException makes parse return null; "total"
                // alone never fails and defaults to 0.
                list.categories = RuleGroup.parseList(json.getJSONArray("category"));
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }
}
