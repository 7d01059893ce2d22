/*
 * Parses lottery rounds from JSON into Serializable Lottery objects, reading goods details from a
 * nested "goods" object and round data from the top level. As a side effect, each parse pushes the
 * round id and remaining milliseconds into CountdownManager, so parsing also keeps the countdowns
 * current. When a "winner" object is present it is reshaped into a LotteryRound carrying a
 * WinnerInfo.
 */
package com.app.account;

import com.app.countdown.CountdownManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lottery implements Serializable {
    public String id;
    public long gid;
    public String cover;
    public long term;
    public String name;
    public String desc;
    public int unit;
    public String luckyNumber;
    public LotteryRound winner;

    /**
     * The -1 default only holds for objects built elsewhere; parse always overwrites it, using 0
     * when "status" is missing.
     */
    public int status = -1;
    public int targetAmount;
    public int currentAmount;
    public long remainMs = 0;
    public int price;

    /**
     * A missing "list" array gives an empty list. Null results from parse are not added, and a
     * JSONException on one element is logged while the loop goes on.
     */
    public static List parseList(JSONObject json) {
        List list = new ArrayList();
        JSONArray contents = json.optJSONArray("list");
        if (contents != null) {
            for (int i = 0, n = contents.length(); i < n; i++) {
                try {
                    JSONObject obj = (JSONObject) contents.get(i);
                    Lottery lottery = parse(obj);
                    if (lottery != null) {
                        list.add(lottery);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return list;
    }

    public static Lottery parse(JSONObject json) {
        Lottery lottery = null;
        if (json != null) {
            JSONObject detail = json.optJSONObject("goods");
            String name = detail.optString("name");
            String desc = detail.optString("desc");
            String cover = detail.optString("cover");

            String id = json.optString("id");
            // gid and term are read as int and widened into the long fields.
            int gid = json.optInt("gid");
            int term = json.optInt("term");
            int unit = json.optInt("unit");
            int status = json.optInt("status");
            int targetAmount = json.optInt("target_amount");
            int currentAmount = json.optInt("current_amount");
            long remainMs = json.optLong("remain_ms");
            int price = json.optInt("price");
            // 状态为2且仍有剩余时间时，多加2秒
            if (2 == status && remainMs > 0) {
                // For example, status 2 with remain_ms 5000 stores 7000 both in the countdown and
                // in remainMs, while a remain_ms of 0 stays 0.
                remainMs += 2000;
            }

            //添加或则更新开奖时间到倒计时管理
            CountdownManager.getInstance().update(id, remainMs);

            String luckyNumber = json.optString("lucky_number");

            lottery = new Lottery();
            lottery.name = name;
            lottery.desc = desc;
            lottery.cover = cover;

            lottery.id = id;
            lottery.gid = gid;
            lottery.term = term;
            lottery.unit = unit;
            lottery.status = status;
            lottery.targetAmount = targetAmount;
            lottery.currentAmount = currentAmount;
            lottery.remainMs = remainMs;
            lottery.luckyNumber = luckyNumber;
            lottery.price = price;

            //重新规划UI中的数据结构
            JSONObject obj = json.optJSONObject("winner");
            // term, lucky number and activity id are copied into the round, so winner holds the
            // same values as the Lottery; without "winner" the field stays null.
            if (null != obj) {
                LotteryRound round = new LotteryRound();
                WinnerInfo winner = new WinnerInfo();

                String nickName = obj.optString("nick_name");
                String uid = obj.optString("uid");
                int numCount = obj.optInt("num_count");
                String avatar = obj.optString("avatar");

                winner.nickName = nickName;
                winner.userId = uid;
                winner.avatar = avatar;
                winner.numCount = numCount;
                round.winner = winner;

                round.term = term;
                round.luckyNumber = luckyNumber;
                round.activityId = id;

                lottery.winner = round;
            }
        }
        return lottery;
    }
}
