/*
 * Shows one menu row from a MenuItemData: a title with an icon above it, a tag image, and two
 * TipsView badges, one as text and one as a red dot. The child views are looked up once after
 * inflation and reused by every setItem call.
 */
package com.ui.view.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.cart.TipsType;
import com.lorsalin.shop.cart.TipsView;

public class MenuItemView extends RelativeLayout {
	private TextView title;
	private ImageView tagIcon;
	private TipsView textTips;
	private TipsView redDotTips;

	public MenuItemView(Context context) {
		this(context, null);
	}

	public MenuItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.menu_item, this);
		title = (TextView) findViewById(R.id.title);
		tagIcon = (ImageView) findViewById(R.id.tag);
		textTips = (TipsView) findViewById(R.id.text_tips);
		textTips.setTipsType(TipsType.TEXT);
		redDotTips = (TipsView) findViewById(R.id.reddot_tips);
		redDotTips.setTipsType(TipsType.RED_DOT);
	}

	public void setItem(MenuItemData item) {
		if(item.visible != 0){
			title.setText(item.text);
			// A null or empty key is passed as null, so the badge has no key.
			if (TextUtils.isEmpty(item.redDotKey)) {
				redDotTips.setTipsKey(null);
			} else {
				redDotTips.setTipsKey(item.redDotKey);
			}
			if (TextUtils.isEmpty(item.tipsKey)) {
				textTips.setTipsKey(null);
			} else {
				textTips.setTipsKey(item.tipsKey);
			}
			tagIcon.setImageDrawable(item.icon);
			// The second slot is the top one, so the icon sits above the text; iconRes must name a
			// real drawable, because getDrawable throws for an unknown id.
			title.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(item.iconRes), null, null);
		}else{
			// A hidden item clears every field, so a reused row keeps none of the previous item's
			// text, badges or icons.
			title.setText(null);
			textTips.setTipsKey(null);
			redDotTips.setTipsKey(null);
			tagIcon.setImageDrawable(null);
			title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}
}
