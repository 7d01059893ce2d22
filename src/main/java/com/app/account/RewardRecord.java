/*
 * Reads reward records whose four fields are all required, so a missing or mistyped field makes
 * parse return null.
 */
package com.app.account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardRecord {
    public int amount;
    public int partnerId;
    public int relationLevel;
    public String rewardTime;

    public static RewardRecord parse(JSONObject jsonobject){
        RewardRecord rewardrecord;
        if(jsonobject != null)
            try {
                rewardrecord = new RewardRecord();
                    rewardrecord.rewardTime = jsonobject.getString("reward_time");
                    rewardrecord.partnerId = jsonobject.getInt("partner_id");
                    rewardrecord.relationLevel = jsonobject.getInt("relation_level");
                    rewardrecord.amount = jsonobject.getInt("amount");
            }catch(Exception e){
                e.printStackTrace();
                rewardrecord = null;
            }
            else
                rewardrecord = null;
        return rewardrecord;
    }

    public static List parseList(JSONArray jsonarray){
        ArrayList arrayList = new ArrayList();
        if(jsonarray != null)
            try {
                // Each element goes through parse, and a null result is still added, so the list
                // can hold null entries; a non-object element throws and ends the loop, keeping
                // the entries read so far.
                for(int i=0; i<jsonarray.length(); i++)
                    arrayList.add(parse(jsonarray.getJSONObject(i)));
            }catch(Exception e){
                e.printStackTrace();
            }
            // A null array gives an empty list.
            return arrayList;
    }
}
