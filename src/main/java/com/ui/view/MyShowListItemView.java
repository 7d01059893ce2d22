/*
 * One row in the list of a user's show records. bind picks the text, the picture, and a
 * status-dependent description and action button from a ProductItem. Taps on the row or on the
 * button go to a single PacketSelectListener, and each bind overwrites the fields it sets.
 */
package com.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shop.lottery.order.ProductItem;
import com.as.treasure.snatch.shop.R;
import com.ui.view.user.PacketSelectListener;
import com.util.ImageLoader;

public class MyShowListItemView extends LinearLayout implements View.OnClickListener {
	private View itemView;
	private ImageView icon;
	private TextView title;
	private TextView time;
	private TextView status;
	private TextView statusDes;
	/**
	 * The item last passed to bind; clicks report it, and it is null before any bind.
	 */
	private ProductItem item;
	private PacketSelectListener itemClickListener;

	public MyShowListItemView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		itemView = inflate(context, R.layout.my_show_list_item_view, this);
		icon = (ImageView) findViewById(R.id.icon);
		title = (TextView) findViewById(R.id.content);
		time = (TextView) findViewById(R.id.time);
		status = (TextView) findViewById(R.id.status);
		statusDes = (TextView) findViewById(R.id.status_des);
		itemView.setOnClickListener(this);
		status.setOnClickListener(this);
	}

	public void bind(ProductItem item) {
		this.item = item;
		String iconUrl = item.goodsCover;
		String content = item.content;
		// Empty content, or the literal string "null", falls back to the goods name.
		if (TextUtils.isEmpty(content) || TextUtils.equals("null", content)) {
			content = item.goodsName;
		}
		String timeStr = item.showTime;
		int status = item.status;

		title.setText(content);
		time.setText(timeStr);
		// This placeholder label remains only for statuses the switch below does not handle.
		this.status.setText("status: " + status);

		// Status 1 shows the goods cover stretched and hides the time. Every other status shows
		// the first of the item's images center-cropped, so those items need at least one image.
		if (status == 1) {
			time.setVisibility(View.GONE);
			ImageLoader.displayImage(getContext(), icon, iconUrl);
			icon.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			time.setVisibility(View.VISIBLE);
			ImageLoader.displayImage(getContext(), icon, item.images[0]);
			icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

		Resources re = getResources();
		// Statuses 4 and 2 offer continue-buying with a black outlined button, 1 a red go-show
		// button, and 8 a red submit-modify button. For any other status, the description text,
		// colours and button background stay as an earlier bind left them.
		switch (status) {
		case 4:
			statusDes.setText(re.getString(R.string.show_submit_success));
			statusDes.setTextColor(re.getColor(R.color.text_gray_color));
			this.status.setText(R.string.buy_result_continue_buy);
			this.status.setTextColor(getResources().getColor( R.color.text_black_color));
			this.status.setBackgroundDrawable(getResources().getDrawable( R.drawable.stroke_black_button));
			break;
		case 2:
			statusDes.setText(re.getString(R.string.show_wait_for_review));
			statusDes.setTextColor(re.getColor(R.color.text_red_color));
			this.status.setText(R.string.buy_result_continue_buy);
			this.status.setTextColor(getResources().getColor( R.color.text_black_color));
			this.status.setBackgroundDrawable(getResources().getDrawable( R.drawable.stroke_black_button));
			break;
		case 1:
			statusDes.setText(re.getString(R.string.tips_win));
			statusDes.setTextColor(re.getColor(R.color.text_red_color));
			this.status.setText(R.string.show_go_show_view);
			this.status.setTextColor(getResources().getColor( R.color.text_red_color));
			this.status.setBackgroundDrawable(getResources().getDrawable( R.drawable.stroke_red_button));
			break;
		case 8:
			statusDes.setText(re.getString(R.string.show_comment_failed_des));
			statusDes.setTextColor(re.getColor(R.color.text_red_color));
			this.status.setText(R.string.show_submit_modify);
			this.status.setTextColor(getResources().getColor( R.color.text_red_color));
			this.status.setBackgroundDrawable(getResources().getDrawable( R.drawable.stroke_red_button));
			break;
		}
		// Padding is set after the background because setting a background drawable can replace
		// the view's padding with the drawable's own.
		this.status.setPadding(15, 5, 15, 5);
	}

	@Override
	public void onClick(View v) {
		// A tap on the row reports onItemClick and a tap on the status button reports
		// onStatusButtonClick. Without a listener, taps do nothing.
		if (v == itemView) {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(item);
			}
		} else if (v == status) {
			if (itemClickListener != null) {
				itemClickListener.onStatusButtonClick(item);
			}
		}
	}

	/**
	 * Replaces any earlier listener; passing null turns taps off.
	 */
	public void setOnItemClickListener(PacketSelectListener listener) {
		this.itemClickListener = listener;
	}
}
