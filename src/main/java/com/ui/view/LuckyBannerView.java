/*
 * Header for the lottery list: an auto-advancing banner pager with a page indicator, a vertically
 * scrolling notice line, a tab selector and a reveal view. Helper classes in this package read and
 * write its package-private fields (banners, currentIndex, notices, the two text views, animating,
 * currentNotice), so all shared state lives here. Construction inflates the layout, reads the
 * timing settings, builds the pager and tabs, then starts a LoadBannerTask; its result starts the
 * marquee and banner paging. Two handler messages drive the cycles: 65281 moves to the next
 * banner, and 65282 ends a notice's hold and scrolls again, reloading data once the cache interval
 * has passed.
 */
package com.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.account.Banner;
import com.app.account.ScrollMessage;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.countdown.RevealSuggestionView;
import com.util.AnalyticsEvents;
import com.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class LuckyBannerView extends LinearLayout {
	private BannerPagerAdapter adapter;
	private ViewPager viewPager;
	private ViewPagerAware indicator;
	private TabSelectView tabSelectView;
	private RevealSuggestionView revealView;
	private View messageView;
	TextView textView1;
	TextView textView2;
	ValueAnimator marqueeAnimator;
	
	/**
	 * Cache lifetime in milliseconds; loadConfig replaces this default.
	 */
	private long intervalMillis = 10 * 60 * 1000L;
	/**
	 * Time in milliseconds that a notice stays still between scrolls, once loadConfig has run.
	 */
	int intervalSeconds = 5 * 1000;
	
	/**
	 * Zero means nothing has loaded yet, so the cache counts as expired until the first load
	 * finishes.
	 */
	long lastLoadTime = 0;
	/**
	 * Set while a scroll animation has not yet rotated the notice queue; the update listener
	 * clears it after rotating once.
	 */
	boolean animating = false;
	int currentIndex = -1;
	ScrollMessage currentNotice;
	
	List banners = new ArrayList();
	/**
	 * Bound to the main looper so banner advances and marquee restarts run on the UI thread.
	 */
	Handler handler = new MarqueeHandler(this, Looper.getMainLooper());
	
	View.OnClickListener bannerClickListener = new BannerClickListener(this);
	private View.OnClickListener messageClickListener = new NoticeClickListener(this);
	NoticeQueue notices = new NoticeQueue(this);
	
	public LuckyBannerView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.lucky_list_top_view_layout, this);
		loadConfig();
		
		messageView = findViewById(R.id.message);
		messageView.setOnClickListener(messageClickListener);
		textView1 = (TextView) findViewById(R.id.text_1);
		textView2 = (TextView) findViewById(R.id.text_2);
		revealView = (RevealSuggestionView) findViewById(R.id.reveal_suggest);

		initPager();
		initTabs();
		loadBanners();
	}
	
	/**
	 * Both settings are read as seconds and converted to milliseconds. Zero or negative values
	 * fall back to a 5 s hold and a 600 s cache, which become 5000 and 600000.
	 */
	private void loadConfig() {
		intervalSeconds = AppPreferences.getScrollingStay(getContext());
		intervalMillis = AppPreferences.getScrollingInterval(getContext());
		if (intervalSeconds <= 0) {
			intervalSeconds = 5;
		}
		if (intervalMillis <= 0) {
			intervalMillis = 600;
		}
		
		intervalMillis = intervalMillis * 1000;
		intervalSeconds = intervalSeconds * 1000;
	}

	/**
	 * With a 600000 ms interval, a check 300000 ms after the last load is not expired, and one at
	 * 600000 ms is.
	 */
	private boolean isCacheExpired() {
		return System.currentTimeMillis() - lastLoadTime >= intervalMillis;
	}

	private void initPager() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		adapter = new BannerPagerAdapter(this, getContext());
		// The list is still empty here, so the pager has no pages until the load task refreshes
		// it.
		adapter.setBanners(banners);
		viewPager.setAdapter(adapter);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		((CirclePageIndicator) indicator).setFillColor(getResources().getColor(R.color.text_red_color));
		viewPager.addOnPageChangeListener(new BannerPageChangeListener(this));
	}

	/**
	 * Builds a fresh 500 ms animator that runs from 0 to 1 and puts the head notice into the
	 * incoming text view, but does not start it; resumeMarquee does that.
	 */
	final void startMarquee() {
		if (marqueeAnimator != null) {
			marqueeAnimator.cancel();
		}
		
		marqueeAnimator = new ValueAnimator();
		marqueeAnimator.setFloatValues(0, 1);
		marqueeAnimator.setDuration(500);
		marqueeAnimator.addUpdateListener(new MarqueeUpdateListener(this));
		marqueeAnimator.addListener(new MarqueeAnimatorListener(this));
		
		updateNoticeText();
	}
	
	final void resumeMarquee() {
		if (!notices.isEmpty() && marqueeAnimator != null) {
			marqueeAnimator.start();
		}
	}

	/**
	 * Runs when a notice's hold ends. The reload is asynchronous, so this scroll still uses the
	 * current queue, and new notices appear on later scrolls.
	 */
	final void restartMarquee() {
		if (isCacheExpired()) {
			loadBanners();
		}

		if (!notices.isEmpty()) {
			updateNoticeText();
			if (marqueeAnimator != null) {
				marqueeAnimator.start();
			}
		}
	}
	
	final void advanceBanner() {
		if (viewPager != null && adapter != null && banners != null && !banners.isEmpty()) {
			int count = banners.size();
			// A single banner is never paged and no further advance is scheduled, so the cycle
			// stops until refreshBanners schedules it again. With 3 banners, index 2 wraps to 0.
			if (count > 1) {
				currentIndex++;
				if (currentIndex >= count) {
					currentIndex = 0;
				}
				viewPager.setCurrentItem(currentIndex, true);
				
				Banner banner = (Banner) banners.get(currentIndex);
				AnalyticsEvents.logBannerShow(getContext(), banner.image);
				
				scheduleAdvance();
			}
		}
	}
	
	final void refreshBanners() {
		if (viewPager != null && adapter != null && banners != null && !banners.isEmpty()) {
			// Rebuilds the page views for the current list before notifying the pager.
			adapter.setBanners(banners);
			adapter.notifyDataSetChanged();
			scheduleAdvance();
		}
	}

	// 65281: slide to the next banner
	private void scheduleAdvance() {
		// Removing any pending advance first keeps at most one queued, so repeated calls restart
		// the 5000 ms delay instead of stacking advances.
		if (handler.hasMessages(65281)) {
			handler.removeMessages(65281);
		}
		handler.sendEmptyMessageDelayed(65281, 5000L);
	}
	
	private void cancelAdvance() {
		handler.removeMessages(65281);
	}
	
	// 65282: hold the current notice before scrolling again
	private void stopMarquee() {
		if (marqueeAnimator != null) {
			marqueeAnimator.cancel();
		}
		// Dropping a pending hold message means no scroll restarts after the view is detached.
		handler.removeMessages(65282);
	}

	private void initTabs() {
		tabSelectView = (TabSelectView) findViewById(R.id.tab_select_view);
		int[] titleResIds = new int[] { R.string.btn_hot, R.string.btn_new,
				R.string.btn_fast, R.string.btn_expensive, R.string.btn_easy, };
		tabSelectView.setTabs(titleResIds, R.color.text_red_color,
				R.color.text_black_color, R.dimen.normal_content_size_level_5,
				R.dimen.normal_content_size_level_6);
		tabSelectView.setDividerVisibility(View.VISIBLE);
	}

	/**
	 * Only the incoming text view, textView2, is written here. Empty text clears it so the
	 * previous notice does not show again, and an empty queue leaves it untouched.
	 */
	private void updateNoticeText() {
		if (!notices.isEmpty()) {
			ScrollMessage message = notices.peek();
			if (!TextUtils.isEmpty(message.text)) {
				textView2.setText(Html.fromHtml(message.text));
			} else {
				textView2.setText("");
			}
		}
	}

	private void loadBanners() {
		LoadBannerTask loader = new LoadBannerTask(this);
		loader.execute();
	}

	public void startReveal() {
		revealView.loadItems();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts banner paging whenever the view returns to a window, because detaching cancels
		// it.
		scheduleAdvance();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelAdvance();
		stopMarquee();
	}

	public void setOnItemSelectListener(TabListener listener) {
		tabSelectView.setOnItemSelectListener(listener);
	}

	public void setSelect(int position) {
		tabSelectView.setSelection(position);
	}
}
