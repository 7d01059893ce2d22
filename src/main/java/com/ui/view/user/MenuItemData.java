/*
 * Holds what MenuItemView.setItem reads for one menu row: a nonzero visible shows the row, text
 * and iconRes are resource ids, and an empty key means no badge.
 */
package com.ui.view.user;

import android.graphics.drawable.Drawable;

public class MenuItemData {
	public int visible;

	public int text;

	public String tipsKey;

	public String redDotKey;

	public Drawable icon;
	public int iconRes;

	public MenuItemData(int visible, int text, String tipsKey, String redDotKey,int iconRes, Drawable icon) {
		this.visible = visible;
		this.text = text;
		this.tipsKey = tipsKey;
		this.redDotKey = redDotKey;
		this.icon = icon;
		this.iconRes = iconRes;
	}
}
