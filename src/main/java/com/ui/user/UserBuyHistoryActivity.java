/*
 * Shows the user's purchase records in a pull-to-refresh list with three tabs. Each tab is backed
 * by a UserBuyHistoryTab in recordLists, in the same order as the labels all, ongoing and
 * finished. onCreate builds the views, starts a UserBuyHistoryLoadTask for each tab at once, then
 * reads the token. Later loads go through loadRecords for the tab at currentTab, and
 * updateFooterVisibility toggles the end-of-list footer for that tab. Back, by button or key,
 * first opens MainActivity when the token equals the success value, then finishes.
 */
package com.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.MainActivity;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.view.BottomHintView;
import com.ui.view.ExceptionView;
import com.ui.view.SuggestType;
import com.ui.view.TabListener;
import com.ui.view.TabSelectView;
import com.umeng.analytics.MobclickAgent;

public class UserBuyHistoryActivity extends Activity implements
		View.OnClickListener {
	
	private static final String pageName = UserBuyHistoryActivity.class.getSimpleName();

	private TextView titleView;
	
	private View backButton;
	
    private TabListener tabListener = new UserBuyHistoryTabListener(this);
    private TabSelectView tabSelectView;
    
	PullToRefreshListView recordListView;
	/**
	 * Footer at the end of the list.
	 */
	private BottomHintView footerView;
	private UserBuyHistoryTab allRecords;
	private UserBuyHistoryTab ongoingRecords;
	private UserBuyHistoryTab finishedRecords;
	ExceptionView emptyView;
	/**
	 * Index into recordLists for the visible tab: 0 all, 1 ongoing, 2 finished, matching the order
	 * given to setTabs.
	 */
	int currentTab;
	UserBuyHistoryTab[] recordLists = new UserBuyHistoryTab[3];
	UserBuyHistoryAdapter recordAdapter = new UserBuyHistoryAdapter(this);

	private String token;

	/**
	 * Shows the end-of-list footer once the tab holds every item, and hides it while more pages
	 * can load.
	 */
	final void updateFooterVisibility() {
		UserBuyHistoryTab tab = recordLists[currentTab];

		// The footer shows only when totalCount equals the item count and is above zero, so an
		// empty tab hides it.
		final boolean hasAllLoaded = tab.totalCount == tab.items.size();
		// Example: totalCount 20 with 20 items shows the footer, while 20 with 15 items hides it.
		final boolean reachedEnd = hasAllLoaded && tab.totalCount > 0;

		if (reachedEnd) {
			footerView.show();
		} else {
			footerView.hide();
		}
	}

	/**
	 * Load [buy records] from server.
	 * 
	 * @param isLoadMore
	 *            true means loading more to be added to the end of list.
	 * @param refreshFirstPage
	 *            refresh first page.
	 */
	final void loadRecords(Boolean isLoadMore, boolean refreshFirstPage) {
		UserBuyHistoryTab tab = recordLists[currentTab];
		// A tab that is already loading ignores the call, so the flags of the running load are not
		// overwritten.
		if (tab.loading) {
			return;
		}
		tab.needRefresh = refreshFirstPage;
		tab.appending = isLoadMore;
		// !isLoadMore unboxes the Boolean, so a null argument throws NullPointerException here.
		if (!isLoadMore) {
			// A fresh load restarts paging at page 0, while load-more leaves pageNo unchanged.
			tab.pageNo = 0;
		}
		new UserBuyHistoryLoadTask(this, tab).execute();
	}


	private void readToken() {
		Intent intent = getIntent();
		token = intent.getStringExtra("UserBuyHistoryActivity.key_token");
	}
	
	/**
	 * Initialize views and events.
	 */
	private void initViews() {
		
		tabSelectView = (TabSelectView) findViewById(R.id.tab);
		tabSelectView.setOnItemSelectListener(tabListener);
		tabSelectView.setTabs(
				new int[] { R.string.all, R.string.ongoing,R.string.finished },
				R.color.text_red_color, R.color.text_gray_color);
		
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.buy_history));
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);
		
		recordListView = (PullToRefreshListView) findViewById(R.id.content_list);
		recordListView.setOnItemClickListener(new UserBuyHistoryItemListener(this));
		recordListView.setOnRefreshListener(new UserBuyHistoryRefreshListener(this));
		initEmptyView();
		recordListView.setEmptyView(emptyView);
		footerView = new BottomHintView(this);
		((ListView) recordListView.getRefreshableView()).addFooterView(footerView);

		// setAdapter comes after addFooterView because older ListView versions reject footers
		// added once an adapter is set.
		recordListView.setAdapter(recordAdapter);

		allRecords = new UserBuyHistoryTab(15);
		ongoingRecords = new UserBuyHistoryTab(3);
		// The ongoing and finished tabs start with needRefresh false, while the all tab keeps
		// whatever its constructor set.
		ongoingRecords.needRefresh = false;
		finishedRecords = new UserBuyHistoryTab(4);

		recordLists[0] = allRecords;
		recordLists[1] = ongoingRecords;
		recordLists[2] = finishedRecords;
		finishedRecords.needRefresh = false;

		// Runs after recordLists is filled, so any selection callback already finds a tab at index
		// 0.
		tabSelectView.selectTab(0);
	}

	/**
	 * Show empty tips when [buy history] is empty.
	 */
	private void initEmptyView() {
		emptyView = (ExceptionView) findViewById(R.id.emptyView);
		emptyView.setSuggestType(SuggestType.FOR_BUY_RECORED);
		emptyView.setOnActionListener(new UserBuyHistoryEmptyListener(this));
	}

	/**
	 * Load 3 type lists [all records], [ongoing records] and [finished records].
	 */
	private void loadAllRecords() {
		// These three tasks bypass loadRecords, so neither the loading guard nor the flag and page
		// reset apply to the first load.
		new UserBuyHistoryLoadTask(this, allRecords).execute();
		new UserBuyHistoryLoadTask(this, ongoingRecords).execute();
		new UserBuyHistoryLoadTask(this, finishedRecords).execute();
	}
	
	/**
	 * listen back button.
	 */
	@Override
	public void onClick(View v) {
		if(v == backButton){
			// When the token matches, MainActivity opens with extra_index 0xff before this screen
			// finishes; onKeyDown does the same for the back key.
			if (TextUtils.equals(token,"UserBuyHistoryActivity.token_success")) {
				Intent intent = new Intent(this,MainActivity.class);
				intent.putExtra("extra_index", 0xff);
				startActivity(intent);
				
			}
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_buy_history);
		initViews();
		loadAllRecords();
		// The token is read last; it is consulted only when leaving, so running the loads first
		// has no effect on it.
		readToken();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key mirrors the back button, and any other key falls through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (TextUtils.equals(token,"UserBuyHistoryActivity.token_success")) {
				Intent intent = new Intent(this,MainActivity.class);
				intent.putExtra("extra_index", 0xff);
				startActivity(intent);
			}
			this.finish();
			handled = true;
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

}
