/*
 * List row for one WeeklyHistory entry: it inflates its layout once through the constructor chain,
 * and bindData shows the week's date range in a message and loads that week's top user avatar.
 */
package com.lorsalin.shop.level;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.util.ImageLoader;

public class WeeklyHistoryItemView extends LinearLayout {

	private TextView messageView;
	private ImageView avatarImage;

	public WeeklyHistoryItemView(Context context) {
		this(context, null);
	}

	public WeeklyHistoryItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors end here, so initViews runs once and the fields are set before
	 * bindData uses them.
	 */
	public WeeklyHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.weekly_history_ranking_item, this);
		messageView = (TextView) findViewById(R.id.week_message);
		avatarImage = (ImageView) findViewById(R.id.avatar);
	}

	public void bindData(WeeklyHistory data) {
		String format = getResources().getString(R.string.level_weekly_message_format);
		// The format receives startDate then endDate, in that order, as the plain strings from the
		// JSON.
		messageView.setText(String.format(format, data.startDate, data.endDate));
		ImageLoader.loadAvatar(getContext(), avatarImage, data.topUserAvatarId);
	}
}
