package com.ui.activity;

import android.graphics.drawable.Drawable;

/**
 * 设置菜单项数据类
 */
public class SettingMenuItem {
    int id;
    Drawable icon;
    String title;
    String subtitle;
    Drawable rightIcon;
    final SettingActivity activity;

    /**
     * Sets only the id, so every display field stays null.
     */
    SettingMenuItem(SettingActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    /**
     * Resolves each resource id against the activity's resources; an id of zero means none, and
     * that field stays null.
     */
    SettingMenuItem(SettingActivity activity, int id, int resIcon, int resTitle, int resSubtitle, int resRightIcon) {
        this.activity = activity;
        this.id = id;
        if (resIcon != 0) {
            this.icon = activity.getResources().getDrawable(resIcon);
        }
        if (resTitle != 0) {
            this.title = activity.getResources().getString(resTitle);
        }
        if (resSubtitle != 0) {
            this.subtitle = activity.getResources().getString(resSubtitle);
        }
        if (resRightIcon != 0) {
            this.rightIcon = activity.getResources().getDrawable(resRightIcon);
        }
    }

    /**
     * Stores the values as given, and any nulls are kept.
     */
    SettingMenuItem(SettingActivity activity, int id, Drawable icon, String title, String subtitle, Drawable rightIcon) {
        this.activity = activity;
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.rightIcon = rightIcon;
    }

    public int getId() {
        return id;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Drawable getRightIcon() {
        return rightIcon;
    }
}
