/*
 * Shows two lottery items side by side, each with title, term, cover, price badge and either a
 * live countdown or the revealed winner. setItems stores both items and binds each slot through
 * bindFirstResult or bindSecondResult, which start the countdown for status 2 or show the winner
 * for status 4. The countdown loops through timerHandler: a refresh posts message 1 or 2,
 * CountdownHandler2 calls formatCountdown, and formatCountdown re-posts every 20 ms until time is
 * up. A ResultLoadTask then fetches the round and, on success, marks the item status 4 and rebinds
 * its slot.
 */
package com.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.countdown.CountdownManager;
import com.app.account.Lottery;
import com.ui.activity.LuckyItemDetailActivity;
import com.util.AppPreferences;
import com.util.ImageLoader;
import com.util.UiHelper;

public class CountdownItemView extends LinearLayout implements View.OnClickListener {

	/**
	 * Package-private so CountdownHandler2 and ResultLoadTask can reach them; the timer views are
	 * null until bindViews runs.
	 */
	LinearLayout timerLayout1;

	LinearLayout timerLayout2;
	
	TextView timeText1;
	
	TextView timeText2;
	
	/**
	 * The items bound to each slot. The handler, the timer refresh and ResultLoadTask read these
	 * fields rather than a passed item, so they must be set before a countdown starts.
	 */
	Lottery firstItem;
	
	Lottery secondItem;

	/**
	 * One handler serves both slots; the message code 1 or 2 selects the slot a tick updates, so
	 * removeMessages(what) stops only that slot's loop.
	 */
	private final Handler timerHandler = new CountdownHandler2(this);

	/**
	 * Returns the text for one tick of slot what and schedules the next. Remaining time comes from
	 * CountdownManager by item id and is split into minutes, seconds and hundredths: 125430 ms
	 * gives 2 min, 5 s and 430 / 10 = 43, shown as "02:05:43".
	 */
	String formatCountdown(int what, Lottery item) {
		CountdownManager manager = CountdownManager.getInstance();
		long remainTime = manager.getRemainTime(item.id);
		int min = (int) (remainTime / 60000);
		int second = (int)((remainTime % 60000) / 1000);
		int mseconds = (int)((remainTime % 1000) / 10);
		
		String text = "";
		// Time counts as over once fewer than 10 ms remain or the value is negative, since every
		// field is then zero or below; no new message is posted, which ends the loop.
		if (min <= 0 && second <= 0 && mseconds <= 0) {
			String start = getResources().getString(R.string.main_item_progress_end_text);
			text = start;
			timerHandler.removeMessages(what);
			// Only items at status 3 or below request the result, so a revealed item (status 4) is
			// not fetched again; ResultLoadTask updates the slot when it finishes.
			if (item.status <= 3) {
				// 请求服务器，获取结果
				ResultLoadTask task = new ResultLoadTask(this, item.id);
				task.execute(new Integer[0]);
			}
		} else {
			// Each field below 10 gets a leading zero; 100 minutes or more print in full, e.g.
			// "125:00:00".
			text = (min < 10 ? String.format("0%s", min) : String.format("%s", min))
					+ ':'
					+ (second < 10 ? String.format("0%s", second) : String.format("%s", second))
					+ ':'
					+ (mseconds < 10 ? String.format("0%s", mseconds) : String.format("%s", mseconds));
			timerHandler.sendEmptyMessageDelayed(what, 20);
		}

		return text;
	}

	private LinearLayout itemLayout1;
	
	private LinearLayout itemLayout2;
	
	private LinearLayout resultLayout1;
	
	private LinearLayout resultLayout2;

	/**
	 * Must run after the layout is inflated, since findViewById finds nothing before that.
	 */
	private void bindViews() {
		itemLayout1 = (LinearLayout) findViewById(R.id.item_layout1);
		itemLayout2 = (LinearLayout) findViewById(R.id.item_layout2);
		// 倒计时
		timerLayout1 = (LinearLayout) findViewById(R.id.timer_layout1);
		timeText1 = (TextView) findViewById(R.id.time_text1);
		timerLayout2 = (LinearLayout) findViewById(R.id.timer_layout2);
		timeText2 = (TextView) findViewById(R.id.time_text2);
		
		
		resultLayout1 = (LinearLayout) findViewById(R.id.result_layout1);
		resultLayout2 = (LinearLayout) findViewById(R.id.result_layout2);
	}

	public CountdownItemView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The row and both item layouts share this listener, but onClick acts only on the item layout
	 * ids.
	 */
	private void init(Context context) {
		inflate(context, R.layout.fragment_countdown_list_item, this);
		setOnClickListener(this);
		LinearLayout itemLayout1 = (LinearLayout) findViewById(R.id.item_layout1);
		LinearLayout itemLayout2 = (LinearLayout) findViewById(R.id.item_layout2);
		itemLayout1.setOnClickListener(this);
		itemLayout2.setOnClickListener(this);
		bindViews();
	}

	/**
	 * Sets the term of slot 1, then starts its countdown for status 2 or hides the timer
	 * otherwise. Result views are filled only for status 4 with a winner and its user present;
	 * other statuses leave the result layout as it was. ResultLoadTask calls this again after
	 * setting status 4.
	 */
	void bindFirstResult(Lottery item) {
		if (item == null)
			return;
		TextView termView = (TextView) findViewById(R.id.term1);
		long term = item.term;
		String format = getResources().getString(R.string.winner_view_term_prefix, term);
		termView.setText(format);

		int status = item.status;
		// 2：倒计时中
		if (2 == status) {
			// 显示倒计时
			refreshFirstTimer();
		} else {
			timerLayout1.setVisibility(View.INVISIBLE);
			// 显示中奖人
			TextView nameView = (TextView) findViewById(R.id.name1);
			TextView idView = (TextView) findViewById(R.id.id1);
			TextView numView = (TextView) findViewById(R.id.num1);
			TextView countView = (TextView) findViewById(R.id.count1);

			// 4：已揭晓
			if (status == 4 && item != null && item.winner != null
					&& item.winner.winner != null) {
				String name = item.winner.winner.nickName;
				String uid = item.winner.winner.userId;
				String num = item.winner.luckyNumber;
				int count = item.winner.winner.numCount;
				// The nickname is HTML-escaped because it goes into markup parsed by
				// Html.fromHtml; a name such as "<b>" then shows as plain text.
				String safeName = name != null ? TextUtils.htmlEncode(name) : null;

				resultLayout1.setVisibility(View.VISIBLE);
				nameView.setText(Html.fromHtml(String.format("%s <font color=\"#2189ff\">%s</font>",
						getResources().getString(R.string.winner_view_user_nickname_des_text), safeName)));
				idView.setText(String.format("%s %s",
						getResources().getString(R.string.winner_view_user_uid_des_text1), uid));
				numView.setText(Html.fromHtml(String.format(
						"<font color=\"#999999\">%s</font><font color=\"#ff302d\"> %s</font>",
						getResources().getString(R.string.winner_view_lucky_number_prefx2), num)));
				// The cost resource string is itself the format, filled with count and parsed as
				// HTML.
				countView.setText(Html.fromHtml(String.format(
						getResources().getString(R.string.winner_view_user_cost_des_text1), count)));
			}
		}

	}

	/**
	 * Message 1 is posted whatever the status, so the first tick runs 20 ms later and
	 * formatCountdown decides whether the loop continues.
	 */
	private void refreshFirstTimer() {
		int firstStatus = firstItem != null ? firstItem.status : 0;
		if (2 == firstStatus) {
			timerLayout1.setVisibility(View.VISIBLE);
			resultLayout1.setVisibility(View.INVISIBLE);
		} else {
			timerLayout1.setVisibility(View.INVISIBLE);
		}
		timerHandler.sendEmptyMessageDelayed(1, 20);
	}

	/**
	 * Mirror of bindFirstResult for slot 2, using the term2, name2, id2, num2 and count2 views.
	 */
	final void bindSecondResult(Lottery item) {
		if (item == null)
			return;
		TextView termView = (TextView) findViewById(R.id.term2);
		long term = item.term;
		String format = getResources().getString(R.string.winner_view_term_prefix, term);
		termView.setText(format);

		int status = item.status;
		// 2：倒计时中
		if (2 == status) {
			// 显示倒计时
			refreshSecondTimer();
		} else {
			timerLayout2.setVisibility(View.INVISIBLE);

			// 4：已揭晓
			if (4 == status && item != null && item.winner != null
					&& item.winner.winner != null) {
				// 显示中奖人
				TextView countView = (TextView) findViewById(R.id.count2);
				TextView numView = (TextView) findViewById(R.id.num2);
				TextView nameView = (TextView) findViewById(R.id.name2);
				TextView idView = (TextView) findViewById(R.id.id2);

				String name = item.winner.winner.nickName;
				String uid = item.winner.winner.userId;
				String num = item.winner.luckyNumber;
				int count = item.winner.winner.numCount;
				String safeName = name != null ? TextUtils.htmlEncode(name) : null;

				resultLayout2.setVisibility(View.VISIBLE);
				
				nameView.setText(name);
				idView.setText(uid);
				numView.setText(num);
				countView.setText(String.valueOf(count));
				
				nameView.setText(Html.fromHtml(String.format("%s <font color=\"#2189ff\">%s</font>",
						getResources().getString(R.string.winner_view_user_nickname_des_text), safeName)));
				idView.setText(String.format("%s %s",
						getResources().getString(R.string.winner_view_user_uid_des_text1), uid));
				numView.setText(Html.fromHtml(String.format(
						"<font color=\"#999999\">%s</font><font color=\"#ff302d\"> %s</font>",
						getResources().getString(R.string.winner_view_lucky_number_prefx2), num)));
				countView.setText(Html.fromHtml(String.format(
						getResources().getString(R.string.winner_view_user_cost_des_text1), count)));
			}
		}

	}

	private void refreshSecondTimer() {
		int secondStatus = secondItem != null ? secondItem.status : 0;
		if (2 == secondStatus) {
			timerLayout2.setVisibility(View.VISIBLE);
			resultLayout2.setVisibility(View.INVISIBLE);
		} else {
			timerLayout2.setVisibility(View.INVISIBLE);
		}
		timerHandler.sendEmptyMessageDelayed(2, 20);
	}

	/**
	 * An empty slot opens nothing; the item travels as an Intent extra under the key
	 * "LuckyItemDetailActivity.KEY_DATA".
	 */
	private void openItemDetail(Lottery item) {
		if (item == null)
			return;
		Intent intent = new Intent(getContext(), LuckyItemDetailActivity.class);
		intent.putExtra("LuckyItemDetailActivity.KEY_DATA", item);
		getContext().startActivity(intent);
	}

	/**
	 * Stores both items before binding because the timers and the handler read the fields. An
	 * absent item's layout is made INVISIBLE, which keeps its space in the row.
	 */
	public void setItems(Lottery item1, Lottery item2) {
		
		int screenWidth = AppPreferences.getScreenDisplayWidth(getContext());
		
		firstItem = item1;
		secondItem = item2;

		if (firstItem != null) {
			int unit = firstItem.unit;
			int price = firstItem.price;
			itemLayout1.setVisibility(View.VISIBLE);
			// icon_layout1
			RelativeLayout iconLayout = (RelativeLayout) findViewById(R.id.icon_layout1);
			// title1
			TextView iteName1 = (TextView) findViewById(R.id.title1);
			iteName1.setText(firstItem.name);
			// term1
			TextView termText1 = ((TextView) findViewById(R.id.term1));
			long term = firstItem.term;
			String format = getResources().getString(R.string.winner_view_term_prefix, term);
			termText1.setText(format);
			
			
			// Square cover box of half the screen width minus 20 px: a 1080 px screen gives 520 x
			// 520.
			LinearLayout.LayoutParams params = new LayoutParams(screenWidth / 2 - 20, screenWidth / 2 - 20);
			// icon1 图片
			ImageView icon1 = ((ImageView) findViewById(R.id.icon1));
			ImageLoader.loadImage(getContext(), icon1, item1.cover);
			iconLayout.setLayoutParams(params);
			
			ImageView iconBadgeView = (ImageView) findViewById(R.id.icon_badge1);
			UiHelper.setLabelIcon(getContext(), iconBadgeView, unit, price);
			
			bindFirstResult(firstItem);
		}else{
			itemLayout1.setVisibility(View.INVISIBLE);
		}
		
		if (secondItem != null) {
			// 道具价格
			int unit = secondItem.unit;
			int price = secondItem.price;
			itemLayout2.setVisibility(View.VISIBLE);
			// icon_layout2
			RelativeLayout iconLayout = (RelativeLayout) findViewById(R.id.icon_layout2);
			// title2
			TextView iteName2 = (TextView) findViewById(R.id.title2);
			iteName2.setText(secondItem.name);
			// term2
			TextView termText2 = ((TextView) findViewById(R.id.term2));
			long term = secondItem.term;
			String format = getResources().getString(R.string.winner_view_term_prefix, term);
			termText2.setText(format);
			
			
			LinearLayout.LayoutParams params = new LayoutParams(screenWidth / 2 - 20, screenWidth / 2 - 20);
			// icon2 图片
			ImageView iteIcon2 = ((ImageView) findViewById(R.id.icon2));
			ImageLoader.loadImage(getContext(), iteIcon2, item2.cover);
			iconLayout.setLayoutParams(params);

			ImageView iconBadgeView = (ImageView) findViewById(R.id.icon_badge2);
			UiHelper.setLabelIcon(getContext(), iconBadgeView, unit, price);
			
			bindSecondResult(secondItem);
		}else{
			itemLayout2.setVisibility(View.INVISIBLE);
		}
		
	}

	/**
	 * Clicks on the row itself land here too but match neither id and are ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.item_layout1) {
			openItemDetail(firstItem);
		} else if (v.getId() == R.id.item_layout2) {
			openItemDetail(secondItem);
		}
	}
}
