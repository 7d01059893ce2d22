/*
 * List row for one entry of a level ranking: it inflates its layout once, keeps references to the
 * child views, and bindData fills them from a LevelList entry and its zero-based position. Places
 * 0 to 2 show a medal image with the rank text hidden, while later places show a plain background
 * with the one-based rank written over it.
 */
package com.lorsalin.shop.level;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.util.ImageLoader;

public class LevelUpgradeItemView extends RelativeLayout {

	private TextView idView;
	private ImageView avatarImage;
	private TextView nameView;
	private ImageView levelIconImage;
	private TextView experienceView;
	private ImageView rankingImage;
	private TextView orderView;

	public LevelUpgradeItemView(Context context) {
		this(context, null);
	}

	public LevelUpgradeItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so the layout is inflated exactly once per view,
	 * before bindData can use the fields.
	 */
	public LevelUpgradeItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.level_upgrad_item, this);
		rankingImage = (ImageView) findViewById(R.id.level_ranking_image);
		avatarImage = (ImageView) findViewById(R.id.avatar);
		levelIconImage = (ImageView) findViewById(R.id.level_icon);
		nameView = (TextView) findViewById(R.id.name);
		experienceView = (TextView) findViewById(R.id.experience_value);
		orderView = (TextView) findViewById(R.id.level_order);
		idView = (TextView) findViewById(R.id.id);
	}

	public void bindData(LevelList data, int order) {

		Drawable firstPlaceDrawable = LevelIconUtils.getFirstPlaceDrawable(getContext(), order);
		// A null medal means order is outside 0 to 2; order 3, for example, gets the background
		// drawable and the text 4.
		if (firstPlaceDrawable == null) {
			firstPlaceDrawable = getResources().getDrawable(R.drawable.level_order_bg);
			orderView.setText(String.valueOf(order + 1));
			orderView.setVisibility(View.VISIBLE);
		} else {
			orderView.setVisibility(View.GONE);
		}
		rankingImage.setImageDrawable(firstPlaceDrawable);

		String format = getResources().getString(R.string.format_winner_id);
		idView.setText(String.format(format, data.userId));

		ImageLoader.loadAvatar(getContext(), avatarImage, data.avatarId);
		nameView.setText(data.name);
		experienceView.setText("+" + data.experience);

		// The level icon comes from data.levelIcon, handed over together with the bundled badge
		// for data.level, which is level 0's badge when the level is out of range.
		ImageLoader.loadImage(getContext(), levelIconImage, data.levelIcon, LevelIconUtils.getLevelIcon(getContext(), data.level));
	}
}
