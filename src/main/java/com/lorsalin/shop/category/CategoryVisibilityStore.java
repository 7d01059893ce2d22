/*
 * Remembers, per category, whether its tag badge should still show. It keeps this in a private
 * preferences file keyed by the category id, through one shared Observable instance.
 */
package com.lorsalin.shop.category;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Observable;

/**
 * 商品分类 可见状态 存储，管理 分类是否显示 标签
 */
public class CategoryVisibilityStore extends Observable {
    
    private static final CategoryVisibilityStore INSTANCE = new CategoryVisibilityStore();

    private CategoryVisibilityStore() {
    }
    
    public static CategoryVisibilityStore getInstance() {
        return INSTANCE;
    }
    
    /**
     * Writes only when the value changes, and only then notifies observers; commit writes
     * synchronously on the calling thread.
     */
    public void setVisible(Context context, long id, boolean visible) {
        boolean isVisible = isVisible(context, id);
        if (isVisible != visible) {
            SharedPreferences sp = context.getSharedPreferences(
                    "goods_category_file", Context.MODE_PRIVATE);
            sp.edit().putBoolean(String.valueOf(id), visible).commit();
            
            setChanged();
            notifyObservers();
        }
    }
    
    /**
     * 分类 是否显示 标签
     */
    public boolean isVisible(Context context, long id) {
        SharedPreferences sp = context.getSharedPreferences("goods_category_file",
                Context.MODE_PRIVATE);
        // Ids that were never written read as true, so each tag shows until setVisible turns it
        // off.
        return sp.getBoolean(String.valueOf(id), true);
    }
}
