/*
 * Parses a goods description into a Serializable holder whose title combines the round number
 * supplied by the caller with the "name" field.
 */
package com.app.account;

import java.io.Serializable;

import org.json.JSONObject;

public class Goods implements Serializable {
    public String cover;
    public String title;
    public String desc;
    public String images;
    public String detailUrl;
    public String graphics;

    /**
     * A null json yields null; every field uses optString, so missing keys become empty strings.
     */
    public static Goods parse(JSONObject json, int term) {
        Goods entry = null;
        if (json != null) {
            try {
                entry = new Goods();
                String name = json.optString("name");
                // For example, term 12 and name "Phone" give "第12期: Phone", while a missing name
                // gives "第12期: ".
                entry.title = String.format("第%s期: %s", term, name);
                entry.desc = json.optString("desc");
                entry.cover = json.optString("cover");
                entry.images = json.optString("images");
                entry.detailUrl = json.optString("detail_url");
                entry.graphics = json.optString("graphics");
            } catch (Exception ex) {
                ex.printStackTrace();
                entry = null;
            }
        }
        return entry;
    }
}
