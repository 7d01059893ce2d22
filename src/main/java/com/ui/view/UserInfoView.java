/*
 * Shows the current user's part in a game on its detail screen. setData picks one of three states:
 * a login prompt with no user, a buy prompt when the user holds no numbers, or a grid of their
 * numbers built by showIds. The grid has at most two rows and ends in a check-all link when more
 * numbers remain. Taps on the prompt and number area go to UserInfoListener; the link opens the
 * number list through OpenNumberListListener.
 */
package com.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.GameResult;
import com.app.account.UserInfo;
import com.util.AnalyticsEvents;
import com.util.AppPreferences;

public class UserInfoView extends LinearLayout implements View.OnClickListener {

	private TextView loginText;

	private TextView buyText;

	private LinearLayout idsLayout;

	private RelativeLayout idsView;

	/**
	 * Set by setData and read by OpenNumberListListener when the link is tapped.
	 */
	GameResult goodsInfo;

	private UserInfoListener listener;

	public UserInfoView(Context context, UserInfoListener listener) {
		super(context);
		init(context);

		this.listener = listener;
	}

	private void init(Context context) {
		inflate(context, R.layout.goods_detail_user_info_view, this);

		loginText = (TextView) findViewById(R.id.login_text);
		loginText.setText(Html.fromHtml(getResources().getString(R.string.please_login)));
		buyText = (TextView) findViewById(R.id.buy_text);
		idsLayout = (LinearLayout) findViewById(R.id.ids_layout);
		idsView = (RelativeLayout) findViewById(R.id.ids);

		loginText.setOnClickListener(this);
		buyText.setOnClickListener(this);
		idsLayout.setOnClickListener(this);
	}

	/**
	 * Needs at least one id, since ids[0] sets the cell width. Columns come from the measured
	 * width of the first id padded with "9" on each side: a 1080 px screen leaves 1020 px, and a
	 * 200 px measure gives 5 columns of 204 px. A measure of 10 px or less keeps 2 columns.
	 */
	private void showIds(String[] ids, int buyCount) {

		// Default size of a new TextView, matching the number cells, which set no size.
		final float NORMALE_TEXT_VIEW_TEXT_SIZE = new TextView(getContext()).getTextSize();

		TextView desTextView = (TextView) findViewById(R.id.des);
		desTextView.setText(Html.fromHtml(String.format(
				getResources().getString(R.string.detail_my_item_count_prefx1), buyCount)));

		// 号码超过两行时显示“查看全部”的标记
		boolean remainFlag = false;

		// 号码总数
		int buyCount2 = ids.length;

		// 第一个号码，用于估算显示宽度
		String firstId = ids[0];

		// 每一行显示的个数
		int columnCount = 2;

		// ids布局宽度
		int viewGroupWidth = AppPreferences.getScreenDisplayWidth(getContext()) - 60;

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(NORMALE_TEXT_VIEW_TEXT_SIZE);
		// 中奖号码实际显示长度
		float textWidth = p.measureText(String.format("9%s9", firstId));
		if (textWidth > 10) {
			// 根据实际宽度动态的计算每一行显示的号码个数
			columnCount = (int) (viewGroupWidth / textWidth);
			if (columnCount <= 0) {
				columnCount = 1;
			}

		}
		viewGroupWidth = viewGroupWidth / columnCount;

		RelativeLayout.LayoutParams checkAllParams = new RelativeLayout.LayoutParams(viewGroupWidth,
				LayoutParams.WRAP_CONTENT);

		// Cleared first so repeated calls do not stack cells; ids restart at 255, and rules refer
		// to cells by 255 + index.
		idsView.removeAllViews();
		for (int i = 0; i < buyCount2; i++) {

			TextView itemTextView = new TextView(getContext());
			itemTextView.setTextColor(getResources().getColor(R.color.global_line_gray_text_color));
			Integer itemViewId = 255 + i;
			itemTextView.setId(itemViewId);
			itemTextView.setMaxLines(1);
			itemTextView.setText(ids[i]);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewGroupWidth,
					LayoutParams.WRAP_CONTENT);
			// Cell columnCount starts row 2 below cell 0; other cells sit right of the previous
			// one, and row-2 cells also sit below the cell one row up.
			if (i != 0) {
				if (i == columnCount) {
					params.addRule(RelativeLayout.BELOW, 255);

				} else {
					if (i > columnCount - 1) {
						params.addRule(RelativeLayout.BELOW, itemViewId - columnCount);
					}
					params.addRule(RelativeLayout.RIGHT_OF, 255 + i - 1);

				}
			}
			itemTextView.setGravity(Gravity.CENTER);
			idsView.addView(itemTextView, params);

			// With more than two rows' worth, the loop stops after the second-to-last cell of row
			// 2 and the link takes the last slot: 5 columns and 12 numbers show cells 0 to 8 with
			// the link in slot 9, while exactly 10 numbers all fit without a link.
			if (i + 1 == columnCount * 2 - 1 && buyCount2 > columnCount * 2) {
				checkAllParams.addRule(RelativeLayout.BELOW, columnCount + 255 - 1);
				checkAllParams.addRule(RelativeLayout.RIGHT_OF, i + 255);
				remainFlag = true;
				break;
			}
		}

		TextView checkAllTextView = new TextView(getContext());
		checkAllTextView.setTextColor(getResources().getColor(R.color.text_blue_color));
		checkAllTextView.setText(getResources().getString(R.string.detail_my_item_check_all_text));
		checkAllTextView.setLayoutParams(checkAllParams);
		checkAllTextView.setMaxLines(1);
		checkAllTextView.setGravity(Gravity.CENTER);
		if (remainFlag) {
			checkAllTextView.setVisibility(View.VISIBLE);
		} else {
			checkAllTextView.setVisibility(View.GONE);
		}
		checkAllTextView.setOnClickListener(new OpenNumberListListener(this));

		idsView.addView(checkAllTextView);
	}

	/**
	 * goodsInfo must not be null, and when logged in its myOrder must not be null either.
	 */
	public void setData(UserInfo loginData, GameResult goodsInfo) {
		this.goodsInfo = goodsInfo;

		if (loginData == null) {
			buyText.setVisibility(View.GONE);
			idsLayout.setVisibility(View.GONE);
			loginText.setVisibility(View.VISIBLE);
		} else {

			String[] m = goodsInfo.myOrder.numbers;
			int buyCount = goodsInfo.myOrder.numCount;

			if (m != null && m.length > 0) {
				buyText.setVisibility(View.GONE);
				idsLayout.setVisibility(View.VISIBLE);
				loginText.setVisibility(View.GONE);
				// The count shown is never below the number of ids: numCount 3 with 5 ids shows 5,
				// numCount 8 keeps 8.
				if (buyCount <= m.length) {
					buyCount = m.length;
				}
				showIds(m, buyCount);
			} else {
				buyText.setVisibility(View.VISIBLE);
				idsLayout.setVisibility(View.GONE);
				loginText.setVisibility(View.GONE);
			}
		}

		// The buy text is set even when hidden; a non-zero price formats the unit into the prompt,
		// otherwise the free prompt is used.
		if (goodsInfo.gameInfo != null) {
			if (goodsInfo.gameInfo.price != 0) {
				String text = String.format(getResources().getString(R.string.please_buy_something),
						goodsInfo.gameInfo.unit);
				buyText.setText(text);
			} else {
				String text = getResources().getString(R.string.please_buy_something_for_free);
				buyText.setText(text);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Nothing happens without a listener, and taps on buyText are ignored.
		if (listener != null) {

			if (v == loginText) {
				// 登录操作
				listener.onLoginRequired();

				// 统计 参与详情，点击前往登录人数
				AnalyticsEvents.logLoginDetailNumber(getContext());
			} else if (v == buyText) {

			} else if (v == idsLayout) {
				// 打开全部号码
				listener.onDetailClick();
			}
		}
	}
}
