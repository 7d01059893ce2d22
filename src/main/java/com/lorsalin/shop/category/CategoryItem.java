/*
 * Holds one category and builds it from server JSON; listFromJson turns an array into a list,
 * dropping entries that fail to parse.
 */
package com.lorsalin.shop.category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类数据对象
 */
public class CategoryItem {
    
    /** 图标（从网络） */
    public String iconUrl;
    /** 图标资源（本地） */
    public int iconRes;
    /** 名称 */
    public String name;
    /** 标签（从网络） */
    public String tag;
    /** ID */
    public long id;
    
    /**
     * icon, id and name are required, so a missing one returns null. tag is optional and becomes
     * an empty string when absent.
     */
    public static CategoryItem fromJson(JSONObject jsonObject) {
        CategoryItem item = null;
        
        if (jsonObject != null) {
            try {
                item = new CategoryItem();
                item.iconUrl = jsonObject.getString("icon");
                item.id = jsonObject.getLong("id");
                item.name = jsonObject.getString("name");
                item.tag = jsonObject.optString("tag");
            } catch (JSONException e) {
                e.printStackTrace();
                item = null;
            }
        }
        
        return item;
    }
    
    /**
     * Never returns null. An array of [valid, no name, valid] yields 2 items, and a non-object
     * element ends the loop, keeping the items read so far.
     */
    public static List<CategoryItem> listFromJson(JSONArray array) {
        List<CategoryItem> list = new ArrayList<>();
        
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    CategoryItem item = CategoryItem.fromJson(array.getJSONObject(i));
                    if (item != null) {
                        list.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
        }
        
        return list;
    }
}
