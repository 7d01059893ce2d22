/*
 * Represents a cart line: a Lottery parsed from the "lite" object, a quantity, a ts value and a
 * selection flag that parsing leaves false. parseList maps a JSON array through parse and drops
 * null results.
 */
package com.app.account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车对象
 */
public class CartItem implements Serializable {
    public long quantity;
    public long ts;
    public Lottery goods;
    public boolean selected;

    /**
     * 解析
     *
     * @param json {
     *             "lite": {},
     *             "quantity": 100,
     *             "ts": 134L
     *             }
     */
    public static CartItem parse(JSONObject json) {
        CartItem entry = null;
        try {
            // entry is created before the reads and is not reset in the catch, so a missing key
            // still returns an object whose later fields keep their defaults; for example, no "ts"
            // leaves ts at 0.
            entry = new CartItem();
            entry.goods = Lottery.parse(json.getJSONObject("lite"));
            entry.quantity = json.getLong("quantity");
            entry.ts = json.getLong("ts");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * 解析集合
     *
     * @param array [{
     *              "lite": {},
     *              "quantity": 100,
     *              "ts": 134L
     *              },{
     *              "lite": {},
     *              "quantity": 100,
     *              "ts": 134L
     *              }]
     */
    public static List parseList(JSONArray array) {
        List list = new ArrayList();
        try {
            // A non-object element ends the loop, keeping the items already added.
            for (int i = 0; i < array.length(); i++) {
                CartItem entry = parse(array.getJSONObject(i));
                if (entry != null) {
                    list.add(entry);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
