/*
 * Detail screen for one item period, filled from a Bundle passed to bind. bind stores the bundle,
 * posts the image list to a main-thread handler and sets the title, status badge and progress. It
 * then wires the winner card, countdown timer, user info, description, history, user-show and
 * start-time sections in that order. The companion listener and handler classes read the
 * package-private fields data, activityId, targetAmount, timerText and completionListener, so bind
 * must set these before any of them runs. The view also observes UserManager and refreshes the
 * user section on the main thread when it changes.
 */
package com.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.GameResult;
import com.app.account.Goods;
import com.app.account.OrderInfo;
import com.app.account.Period;
import com.app.account.Session;
import com.app.account.UserInfo;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.util.AnalyticsEvents;
import com.util.ShareHelper;
import com.util.UiHelper;

import java.util.Observable;
import java.util.Observer;

/**
 * 幸运木木详情界面
 */
public class LuckyItemDetailView extends LinearLayout implements Observer {

	private ViewPager pager;
	private ImagePagerAdapter adapter;
	private ViewPagerAware indicator;
	/**
	 * Bundle from the last non-null bind; until then it is null, which makes openShare and
	 * refreshUserInfo return early.
	 */
	Bundle data;
	/**
	 * The "id" entry; it keys the countdown in CountdownManager and is passed to the result
	 * screen.
	 */
	String activityId;
	/**
	 * Assigned in initTimer just before the first countdown message is posted.
	 */
	TextView timerText;
	int targetAmount = 0;
	/**
	 * Split from the comma-separated "imgs" entry and handed to the adapter on each refresh.
	 */
	private String[] images = null;
	/**
	 * Message 0 refreshes the images and message 1 the user info, both on the main looper, so
	 * callers on other threads can trigger them.
	 */
	private Handler imageHandler = new ViewUpdateHandler(this, Looper.getMainLooper());
	private long remainMs = 0;
	private final Handler countdownHandler = new CountdownHandler(this, Looper.getMainLooper());
	private LinearLayout userInfoLayout;
	private UserInfoView userInfoView;
	private View shareButton;
	private LinearLayout lastDetailLayout;
	private LinearLayout userShowLayout;
	private ActionListener actionListener;

	public LuckyItemDetailView(Context context) {
		super(context);
		initViews(getContext());
	}

	/**
	 * Only status 2 starts ticking; the first tick comes after 20 ms, and CountdownHandler then
	 * keeps itself going.
	 */
	private void startCountdown(int status) {
		if (status == 2) {
			countdownHandler.sendEmptyMessageDelayed(CountdownHandler.COUNT_DOWN_MSG, 20);
		}
	}

	private void initViews(Context context) {
		inflate(context, R.layout.lucky_item_detail_view, this);
		pager = (ViewPager) findViewById(R.id.pager);
		// The adapter has no images until setImages triggers refreshImages.
		adapter = new ImagePagerAdapter(this, getContext());
		pager.setAdapter(adapter);
		// 设置小圆点
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		((CirclePageIndicator) indicator).setFillColor(getResources().getColor(R.color.text_red_color));

		shareButton = findViewById(R.id.share_button);
		shareButton.setOnClickListener(new ShareClickListener(this));
	}

	/**
	 * Chooses the share variant from status: 1 shares as in progress, 2 as counting down and
	 * anything else as revealed. Each variant gets a detail link built from id, price, term and
	 * status.
	 */
	final void openShare() {
		if (data == null) {
			return;
		}
		int price = data.getInt("price");
		// A price of 0 marks the item as free in every share variant.
		boolean free = price == 0;
		String coverUrl = data.getString("latest_id");
		String ticketId = data.getString("id");
		int status = data.getInt("status");
		int term = data.getInt("term");
		String goodsName = data.getString("name");
		int controlIndex = goodsName.indexOf("期:");
		// Drops everything through the marker plus one more character. For example, "第5期: Phone"
		// has the marker at 2, so the name becomes "Phone"; a name with nothing after that point
		// stays whole.
		if (controlIndex != -1 && controlIndex + 3 < goodsName.length()) {
			goodsName = goodsName.substring(controlIndex + 3);
		}
		String itemUrl = data.getString("cover");
		boolean isMyOrder;
		Session session = UserStorage.getSession(getContext());
		if (session != null) {
			// The order counts as the user's own when the bundle's uid equals the session token;
			// with no session it never does.
			isMyOrder = TextUtils.equals(data.getString("uid"), session.getToken());
		} else {
			isMyOrder = false;
		}
		String detailUrl = ShareHelper.buildDetailLink(getContext(), ticketId, price, term, status, isMyOrder);
		if (status == 1) {
			ShareHelper.shareGoodsInProgress(getContext(), goodsName, coverUrl, itemUrl, free, detailUrl,
					"LuckyItemDetailActivity");
		} else if (status == 2) {
			ShareHelper.shareGoodsInCountDown(getContext(), goodsName, coverUrl, itemUrl, free, detailUrl,
					"LuckyItemDetailActivity");
		} else {
			ShareHelper.shareGoodsRevealed(getContext(), goodsName, coverUrl, itemUrl, free, isMyOrder, detailUrl,
					"LuckyItemDetailActivity");
		}
		AnalyticsEvents.logShareClick(getContext(), "LuckyItemDetailActivity");
	}

	/**
	 * Runs on the main thread through imageHandler; a null image list leaves the pager as it was.
	 */
	final void refreshImages() {
		if (images != null) {
			if (adapter == null) {
				adapter = new ImagePagerAdapter(this, getContext());
			}
			adapter.setImages(images);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * From status 4 up, adds a new winner card filled from the bundle and points its result button
	 * at the existing-result screen; binding again adds another card.
	 */
	private void showWinner() {
		int state = data.getInt("status");
		if (state >= 4) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.winner_layout);
			GoodsDetailWinnerView winner = new GoodsDetailWinnerView(getContext());
			layout.addView(winner, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			String iconUrl = data.getString("avatar");
			String winnerName = data.getString("nick_name");
			String location = data.getString("addr");
			String userId = data.getString("uid");
			int allPrice = data.getInt("winner_cost");
			String time = data.getString("time");
			String lucky_number = data.getString("lucky_number");
			winner.bind(iconUrl, winnerName, location, userId, allPrice, time, lucky_number);
			winner.findViewById(R.id.btn_result).setOnClickListener(new ExistingResultClickListener(this));
		}

	}

	/**
	 * The timer row shows only for status 2. Status 1 and status 3 and up hide it, and values
	 * below 1 leave its visibility unchanged.
	 */
	private void initTimer() {
		int state = data.getInt("status");
		LinearLayout timer = (LinearLayout) findViewById(R.id.timer_layout);
		if (state == 1) {
			timer.setVisibility(View.GONE);
		} else if (state == 2) {
			timer.setVisibility(View.VISIBLE);
		} else if (state >= 3) {
			timer.setVisibility(View.GONE);
		}

		timerText = (TextView) findViewById(R.id.time_text);
		((Button) findViewById(R.id.btn_result)).setOnClickListener(new ExistingResultClickListener(this));
		remainMs = data.getLong("remain_ms");
		startCountdown(state);
	}

	private void initUserInfo() {
		userInfoLayout = (LinearLayout) findViewById(R.id.user_info_layout);
		userInfoView = new UserInfoView(getContext(), new LoginCallback(this));
		userInfoLayout.addView(userInfoView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Fills the new view right away; later UserManager changes refill it through update.
		refreshUserInfo();
	}

	/**
	 * Rebuilds a GameResult from the bundle: the user's numbers and their count form the order,
	 * and the name, term, id, price and unit form the period. It returns early until initUserInfo
	 * has created the view and data is bound.
	 */
	final void refreshUserInfo() {
		if (userInfoView == null || data == null) {
			return;
		}
		UserInfo user = UserStorage.getUser(getContext());
		GameResult result = new GameResult();
		OrderInfo order = new OrderInfo();
		order.numCount = data.getInt("myNumberCount");
		order.numbers = data.getStringArray("myNumbers");
		result.myOrder = order;
		Period period = new Period();
		Goods goods = new Goods();

		goods.title = data.getString("name");
		period.term = data.getInt("term");
		period.id = data.getString("id");
		period.goods = goods;
		period.price = data.getInt("price");
		period.unit = data.getInt("unit");
		result.gameInfo = period;
		userInfoView.setData(user, result);
	}

	private void initGoodsDetail() {
		LinearLayout goodsDetail = (LinearLayout) findViewById(R.id.goods_detail);
		View goodsDetailDivider = findViewById(R.id.goods_detail_divider);
		// The description row and its divider appear only when "graphics" is non-empty; otherwise
		// no click listener is set.
		if (!TextUtils.isEmpty(data.getString("graphics"))) {
			goodsDetail.setVisibility(View.VISIBLE);
			goodsDetailDivider.setVisibility(View.VISIBLE);
			goodsDetail.setOnClickListener(new GoodsImageClickListener(this));
		} else {
			goodsDetail.setVisibility(View.GONE);
			goodsDetailDivider.setVisibility(View.GONE);
		}
	}

	private void initLastDetail() {
		lastDetailLayout = (LinearLayout) findViewById(R.id.last_detail);
		lastDetailLayout.setOnClickListener(new HistoryClickListener(this));
	}

	private void initUserShow() {
		userShowLayout = (LinearLayout) findViewById(R.id.user_show_detail);
		userShowLayout.setOnClickListener(new UserShowClickListener(this));
	}

	/**
	 * Shows the start time cut at its first dot, so "10:05:07.123" becomes "10:05:07"; a missing
	 * or empty value leaves the text as laid out.
	 */
	private void showStartTime() {
		String startTime = data.getString("start_time");
		TextView current = (TextView) findViewById(R.id.current_des_text);
		if (startTime == null) {
			startTime = new String();
		} else {
			String[] tmpTime = startTime.split("\\.");
			if (tmpTime[0] != null) {
				startTime = tmpTime[0];
			}
		}
		if (startTime != null && !startTime.isEmpty()) {
			String starTxt = getResources().getString(R.string.start_time);
			current.setText(String.format(starTxt, startTime));
		}
	}

	public void requestRefresh() {
		countdownHandler.obtainMessage();
		imageHandler.obtainMessage();
	}

	/**
	 * An empty or missing "imgs" entry keeps the previous images and posts nothing.
	 */
	public void setImages(Bundle data) {
		String imgs = data.getString("imgs");
		if (!TextUtils.isEmpty(imgs)) {
			images = imgs.split(",");
			// Posted rather than called, so the pager update runs on the main looper after the
			// current work.
			imageHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Set on every bind, even with a null bundle; CountdownHandler clears it after calling it
	 * once.
	 */
	CompletionListener completionListener = null;

	/**
	 * A null bundle only replaces the completion listener and leaves every view untouched.
	 */
	public void bind(Bundle data, CompletionListener listener) {
		this.completionListener = listener;
		if (data != null) {
			this.data = data;
			activityId = this.data.getString("id");
			targetAmount = this.data.getInt("target_amount");
			TextView titleText = (TextView) findViewById(R.id.title_text);

			setImages(this.data);

			int cost = this.data.getInt("price");
			int unit = this.data.getInt("unit");
			ImageView iconBadge = (ImageView) findViewById(R.id.icon_badge);

			UiHelper.setLabelIcon(getContext(), iconBadge, unit, cost);
			String goodsName = this.data.getString("name");
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
			int allPrice = targetAmount;
			int soldPrice = this.data.getInt("current_amount");
			Button statusButton = (Button) findViewById(R.id.status);
			int status = this.data.getInt("status");
			LinearLayout progress_text_layout = (LinearLayout) findViewById(R.id.progress_text_layout);
			if (status > 1) {
				progressBar.setVisibility(View.GONE);
				progress_text_layout.setVisibility(View.GONE);
			} else {
				float progress = 0;
				// Guarding against a zero target keeps progress at 0. Otherwise, for example, a
				// target of 200 with 50 sold gives 0.25, a bar at 25 and 150 left in the text.
				if (allPrice != 0) {
					progress = ((float) soldPrice / (float) allPrice);
				}
				progressBar.setProgress((int) (progress * 100));
				progressBar.setVisibility(View.VISIBLE);
				progress_text_layout.setVisibility(View.VISIBLE);
				TextView target = (TextView) findViewById(R.id.price_text);
				String allTxt = getResources().getString(R.string.main_item_progress_all_text);
				String leftTxt = getResources().getString(R.string.main_item_progress_last_text);
				target.setText(Html.fromHtml(String.format(allTxt, allPrice)));
				TextView text = (TextView) findViewById(R.id.progress_text);
				text.setText(Html.fromHtml(String.format(leftTxt, allPrice - soldPrice)));
			}

			String statusText = "";
			Drawable statusBackground = getResources().getDrawable(R.drawable.detail_btn_status_bg_ongoing);
			// Status 3 and unknown values leave statusText empty with the ongoing background.
			switch (status) {
			case 1:
				statusText = getResources().getString(R.string.status_ongoing);
				statusBackground = getResources().getDrawable(R.drawable.detail_btn_status_bg_ready);
				break;
			case 2:
				statusText = getResources().getString(R.string.status_pre_finished);
				statusBackground = getResources().getDrawable(R.drawable.detail_btn_status_bg_ongoing);
				break;
			case 4:
				statusText = getResources().getString(R.string.status_finished);
				statusBackground = getResources().getDrawable(R.drawable.detail_btn_status_bg_ongoing);
				break;
			default:
				break;
			}

			// The status word is placed before the goods name in a light font color inside the
			// title.
			titleText.setText(Html.fromHtml(String.format("<font color=\"#f8f8f8\">%s</font>"
					+ "  %s", statusText, goodsName)));
			statusButton.setText(statusText);
			statusButton.setBackgroundDrawable(statusBackground);
			statusButton.setVisibility(View.VISIBLE);
			// These sections read the same bundle, so they run only after data and activityId are
			// set above.
			showWinner();
			initTimer();
			initUserInfo();
			initGoodsDetail();
			initLastDetail();
			initUserShow();
			showStartTime();
		}
	}

	public void setNoBuyUserVisible(boolean visible) {
		LinearLayout noBuyUserLayout = (LinearLayout) findViewById(R.id.no_buy_user_layout);
		if (visible) {
			noBuyUserLayout.setVisibility(View.VISIBLE);
		} else {
			noBuyUserLayout.setVisibility(View.GONE);
		}
	}

	public void setOnActionListener(ActionListener listener) {
		actionListener = listener;
	}

	/**
	 * Only UserManager notifications count. The refresh is posted to the main looper because
	 * notifyObservers runs on the caller's thread.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof UserManager) {
			imageHandler.sendEmptyMessage(1);
		}
	}
}
