/*
 * Holds the notification setup read from JSON: activate rules, wake items and a last-modified
 * time. parse and fromJson read the layout {last_modified, notify: {activate: [...], wake:
 * [...]}}, and toJson writes the same keys back, delegating each element to its own toJson. Both
 * readers return null on empty text or bad JSON instead of throwing.
 */
package com.lorsalin.shop.message;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyConfig
{
    public static NotifyConfig parse(String data)
    {
        if (!TextUtils.isEmpty(data))
        {
            try
            {
                JSONObject root = new JSONObject(data);
                
                return fromJson(root);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        
        return null;
    }
    
    public static NotifyConfig fromJson(JSONObject json)
    {
        if (json != null)
        {
            try
            {
                NotifyConfig config = new NotifyConfig();
                // A missing notify, activate, wake or last_modified key throws JSONException, and
                // the whole config is discarded as null; bad entries inside the arrays are left to
                // the list parsers.
                JSONObject notify = json.getJSONObject("notify");
                JSONArray array = notify.getJSONArray("activate");
                config.activateRules = MessageConfig.parseList(array);
                array = notify.getJSONArray("wake");
                config.wakeItems = NotifyItem.listFromJson(array);
                config.lastModified = json.getLong("last_modified");
                return config;
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        
        return null;
    }
    
    public JSONObject toJson()
    {
        JSONObject root = new JSONObject();
        
        try
        {
            root.put("last_modified", lastModified);
            JSONObject notify = new JSONObject();
            JSONArray array = new JSONArray();
            
            for (NotifyItem item : (List<NotifyItem>) wakeItems)
            {
                array.put(item.toJson());
            }
            
            notify.put("wake", array);
            array = new JSONArray();
            
            for (MessageConfig config : (List<MessageConfig>) activateRules)
            {
                array.put(config.toJson());
            }

            notify.put("activate", array);
            root.put("notify", notify);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        return root;
    }
    
    public String toString()
    {
        return toJson().toString();
    }
    
    /**
     * Raw list of MessageConfig, cast back to that type in toJson.
     */
    public List activateRules;
    /**
     * Raw list of NotifyItem, cast back to that type in toJson.
     */
    public List wakeItems;
    public long lastModified;
}
