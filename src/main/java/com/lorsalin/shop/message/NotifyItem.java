/*
 * One wake notification item and its JSON form. fromJson reads every field and returns null when a
 * required key is missing; listFromJson collects the items that parse. toJson writes the same
 * keys, including last_show, so the last show time is kept along with the item.
 */
package com.lorsalin.shop.message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyItem
{
    public static NotifyItem fromJson(JSONObject json)
    {
        if (json != null)
        {
            try
            {
                NotifyItem item = new NotifyItem();
                item.status = json.getInt("status");
                item.condition = json.getLong("condition");
                item.weight = json.getInt("weight");
                item.period = json.getLong("period");
                item.title = json.getString("title");
                item.content = json.getString("content");
                item.command = json.getString("command");
                // last_show is optional: optLong returns 0 when it is absent, so the item counts
                // as never shown.
                item.lastShow = json.optLong("last_show");
                return item;
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }
    
    public static List listFromJson(JSONArray array)
    {
        List list = new ArrayList();
        if (array != null)
        {
            try
            {
                // Items that fail to parse are skipped, but an element that is not a JSON object
                // makes getJSONObject throw, which ends the loop and keeps only the items read
                // before it.
                for (int i = 0; i < array.length(); ++i)
                {
                    NotifyItem item = fromJson(array.getJSONObject(i));
                    if (item != null)
                    {
                        list.add(item);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        
        return list;
    }
    
    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("status", status);
            json.put("condition", condition);
            json.put("weight", weight);
            json.put("period", period);
            json.put("title", title);
            json.put("content", content);
            json.put("command", command);
            json.put("last_show", lastShow);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        return json;
    }
    
    public String toString()
    {
        return toJson().toString();
    }
    
    /**
     * Compared with the user stage 0, 1 or 2 computed in MessageUtil.getNextNotifyDelay.
     */
    public int status;
    //condition 小时数 小时转换为 ms
    public long condition;
    /**
     * Items with a higher weight sort first through WeightComparator.
     */
    public int weight;
    //hour
    public long period;
    public String title;
    public String content;
    public String command;
    /**
     * Epoch milliseconds of the last post, compared with System.currentTimeMillis.
     */
    public long lastShow;
}
