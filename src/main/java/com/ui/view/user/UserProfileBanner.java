/*
 * Profile header that inflates its layout once, caches the avatar, name, uid and two level image
 * views, and fills them through two setters. setUserInfo loads the avatar and writes the nickname
 * and an HTML-formatted uid line in two coloured spans. setLevel loads both level images by URL,
 * together with level-based icons from LevelIconUtils: the small icon for the icon view and the
 * big one for the tag view. Only a Context constructor exists, so the banner is created in code,
 * not from layout XML.
 */
package com.ui.view.user;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.level.LevelIconUtils;
import com.util.ImageLoader;

public class UserProfileBanner extends LinearLayout {
	// 用户头像
	private ImageView avatar;
	// 用户昵称
	private TextView nickName;
	// 用户uId
	private TextView uidText;
	// 用户等级
	private ImageView levelIcon;
	// 等级说明
	private ImageView levelTag;

	public UserProfileBanner(Context context) {
		super(context);
		inflateLayout(context);
	}
	/**
	 * 初始化布局
	 */
	private void bindViews() {
		avatar = (ImageView) findViewById(R.id.avatar);
		nickName = (TextView) findViewById(R.id.nick_name);
		uidText = (TextView) findViewById(R.id.uid);
		levelIcon = (ImageView) findViewById(R.id.level_icon);
		levelTag = (ImageView) findViewById(R.id.level_tag);
	}

	/**
	 * 创建布局
	 */
	private void inflateLayout(Context context) {
		// Inflating with this view as root attaches the children first, which bindViews needs
		// before it can look them up.
		inflate(context, R.layout.user_profile_banner_layout, this);
		bindViews();
	}

	/**
	 * 设置用户等级
	 */
	public void setLevel(int levelValue, String levelIconUrl, String levelTagUrl) {
		//等级Icon
		ImageLoader.loadImage(getContext(), levelIcon, levelIconUrl, LevelIconUtils.getLevelIcon(getContext(), levelValue));
		//等级说明
		ImageLoader.loadImage(getContext(), levelTag, levelTagUrl,
				LevelIconUtils.getBigLevelIcon(getContext(), levelValue));
	}

	/**
	 * 设置用户信息
	 */
	public void setUserInfo(String username, String uid, String avatarUrl) {
		// 用户头像
		ImageLoader.loadAvatar(getContext(), avatar, avatarUrl);
		// 用户昵称
		nickName.setText(username);
		//用户UID
		uidText.setText(Html.fromHtml(String.format("<font color=\"%s\">ID: </font>"
				+ "<font color=\"#ffff00\">%s</font>", "#ffffff", uid)));
	}
}
