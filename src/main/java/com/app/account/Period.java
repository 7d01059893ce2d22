/*
 * Parses one round's data into a Serializable Period, with its goods parsed through Goods.parse.
 */
package com.app.account;

import java.io.Serializable;

import org.json.JSONObject;

public class Period implements Serializable {
    public Goods goods;
    public int term;
    public String id;
    public int gid;
    public int status;
    public int unit;
    public int targetAmount;
    public int currentAmount;
    public long remainMs;
    public String luckyNumber;
    public int price;
    public int buyLimit;

    public static Period parse(JSONObject json) {
        Period lottery = null;
        // Only a null json gives null; every read uses an opt method, so missing keys become 0 or
        // empty strings instead of failing.
        if (json != null) {
            lottery = new Period();
            lottery.id = json.optString("id");
            lottery.gid = json.optInt("gid");
            lottery.term = json.optInt("term");
            lottery.status = json.optInt("status");
            // term is read first because Goods.parse puts it into the goods title; a missing
            // "goods" object leaves goods null.
            lottery.goods = Goods.parse(json.optJSONObject("goods"), lottery.term);
            lottery.unit = json.optInt("unit");
            lottery.targetAmount = json.optInt("target_amount");
            lottery.currentAmount = json.optInt("current_amount");
            lottery.remainMs = json.optLong("remain_ms");
            lottery.luckyNumber = json.optString("lucky_number");
            lottery.price = json.optInt("price");
            lottery.buyLimit = json.optInt("buy_limit");
        }
        return lottery;
    }
}
