/*
 * Lists past results for one goods item in a pull-to-refresh list with a footer hint and an
 * empty/retry view. onCreate builds the title bar and list first, then readIntent checks goods_id
 * and loads page 1. Every load goes through loadPage, which starts a new LoadHistoryTask that
 * reports to HistoryPageListener. The listener, the refresh and retry listeners and the back
 * listener are each constructed with this activity. The package-visible fields hold the list
 * views, the adapter and the paging state.
 */
package com.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.data.repository.PageListener;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.view.BottomHintView;
import com.ui.view.ExceptionView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LuckyHistoryActivity extends Activity {
	
	private static final String pageName = LuckyHistoryActivity.class.getSimpleName();
	PullToRefreshListView listView;
	BottomHintView footerView;
	int price;
	long goodsId;
	LuckyHistoryAdapter historyAdapter;
	ExceptionView emptyView;
	private LoadHistoryTask loadTask;
	List records = new ArrayList();
	int page = 1;
	int totalCount = 0;
	/**
	 * A missing intent closes the activity. A goods_id that is missing defaults to -1, and any
	 * value ≤ 0 also closes it. price defaults to 1.
	 */
	private void readIntent() {
		Intent iIntent = this.getIntent();
		if (iIntent == null) {
			finish();
			return;
		}
		goodsId = iIntent.getIntExtra("goods_id", -1);
		price = iIntent.getIntExtra("price", 1);
		if (goodsId <= 0) {
			finish();
			return;
		}
		loadPage(1);
	}
	
	/**
	 * The previous task is cancelled and its reference dropped, so only the newest request is
	 * tracked. The page number and the shared loadListener are set on the task before it runs.
	 */
	final void loadPage(int page) {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new LoadHistoryTask(this);
		loadTask.setListener(loadListener);
		loadTask.setPage(page);
		loadTask.execute();
	}
	
	private void initTitleBar() {
		findViewById(R.id.back).setOnClickListener(new HistoryBackClickListener(this));
		((TextView)findViewById(R.id.title)).setText(getString(R.string.announced_history_title));
	}
	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		footerView = new BottomHintView(this);
		((ListView)listView.getRefreshableView()).addFooterView(footerView);
		footerView.hide();
		historyAdapter = new LuckyHistoryAdapter(this);
		listView.setAdapter(historyAdapter);
		listView.setOnRefreshListener(new HistoryRefreshListener(this));
		// emptyView must be looked up before it is attached as the list's empty view.
		initEmptyView();
		listView.setEmptyView(emptyView);
	}

	private void initEmptyView() {
		emptyView = (ExceptionView) findViewById(R.id.emptyView);
		emptyView.setRetryListener(new HistoryRetryListener(this));
	}

	/**
	 * Created during field initialization, before onCreate, so it already exists when readIntent
	 * starts the first load.
	 */
	private PageListener loadListener = new HistoryPageListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		initTitleBar();
		initListView();
		// readIntent runs last, so the list, footer and empty view exist before the first page
		// load begins.
		readIntent();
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
