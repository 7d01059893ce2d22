/*
 * Parses coupons from JSON: parse reads one object, and parseList maps an array through it and
 * keeps only the non-null results.
 */
package com.app.account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class Coupon implements Serializable {
    public String title;
    public String desc;
    public String startDate;
    public String endDate;
    public int id;
    public int price;
    public int status;

    public static Coupon parse(JSONObject json) {
        Coupon coupon = null;
        if (json != null) {
            try {
                coupon = new Coupon();
                // All seven keys are required; one that is missing or of the wrong type makes
                // parse return null rather than a partly filled coupon.
                coupon.id = json.getInt("id");
                coupon.title = json.getString("title");
                coupon.desc = json.getString("desc");
                coupon.price = json.getInt("price");
                coupon.status = json.getInt("status");
                coupon.startDate = json.getString("start_date");
                coupon.endDate = json.getString("end_date");
            } catch (JSONException ex) {
                ex.printStackTrace();
                coupon = null;
            }
        }
        return coupon;
    }

    /**
     * A null array gives an empty list. The try sits inside the loop, so a non-object element is
     * logged and skipped while later elements are still read; a valid coupon, a number, then
     * another valid coupon yields two coupons.
     */
    public static List parseList(JSONArray array) {
        List list = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    Coupon coupon = parse(array.getJSONObject(i));
                    if (coupon != null) {
                        list.add(coupon);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return list;
    }
}
