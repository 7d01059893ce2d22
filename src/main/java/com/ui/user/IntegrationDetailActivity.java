/*
 * Shows two point-history lists behind two tabs, each backed by a ShowFilter in pointsLists: index
 * 0 has type GET and index 1 has type EXCHANGE. initViews builds the title bar, tabs, empty view
 * and list, creates both filters, and then starts one LoadPointsTask per tab. reload restarts
 * loading for currentTab only, and can first clear that tab's items and limit.
 */
package com.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.data.repository.ListType;
import com.data.repository.ShowFilter;
import com.as.treasure.snatch.shop.R;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.view.ExceptionView;
import com.ui.view.TabListener;
import com.ui.view.TabSelectView;

public class IntegrationDetailActivity extends Activity {

	protected TabSelectView tabSelectView;
	protected PullToRefreshListView contentList;
	protected ExceptionView emptyView;
	protected PointsListAdapter listAdapter;
	int currentTab;

	/**
	 * Two slots, one per tab index; they stay null until initViews fills them.
	 */
	ShowFilter[] pointsLists = new ShowFilter[2];

	public void reload(boolean init) {
		// A tab index past the end of the array does nothing.
		if (currentTab < pointsLists.length) {
			if (init) {
				pointsLists[currentTab].items.clear();
				// Clearing the items and zeroing the limit before the task runs makes it load from
				// the start instead of adding to old results.
				pointsLists[currentTab].limit = 0;
			}
			LoadPointsTask task = new LoadPointsTask(this, currentTab);
			task.execute();
		}
	}

	private void initViews() {
		initTitleBar();
		tabSelectView = (TabSelectView) findViewById(R.id.tab);
		tabSelectView.setOnItemSelectListener(tabSelectListener);
		tabSelectView.setTabs(new int[]{R.string.points_come_from, R.string.points_used_to}, R.color.text_red_color, R.color.text_gray_color);
		initEmptyView();
		initList();

		tabSelectView.selectTab(0);
		pointsLists[0] = new ShowFilter();
		pointsLists[0].type = ListType.GET;

		pointsLists[1] = new ShowFilter();
		pointsLists[1].type = ListType.EXCHANGE;

		loadAll();
	}

	private void loadAll() {
		LoadPointsTask task = new LoadPointsTask(this, 0);
		task.execute();
		LoadPointsTask task2 = new LoadPointsTask(this, 1);
		task2.execute();
	}

	private void initTitleBar() {
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.points_detail);
		FrameLayout backLayout = (FrameLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(new DetailBackClickListener(this));
		FrameLayout shareLayout = (FrameLayout) findViewById(R.id.share);
		shareLayout.setVisibility(View.GONE);
	}

	/**
	 * A field initializer, so the listener exists from construction, before initViews registers
	 * it.
	 */
	private TabListener tabSelectListener = new PointsSelectionListener(this);

	private void initList() {
		contentList = (PullToRefreshListView) findViewById(R.id.content_list);
		ListView actualListView = (ListView) contentList.getRefreshableView();
		// initEmptyView must run before initList, or emptyView would still be null here.
		actualListView.setEmptyView(emptyView);
		listAdapter = new PointsListAdapter(this);
		contentList.setAdapter(listAdapter);
		contentList.setOnRefreshListener(new PullRefreshListener(this));
	}

	private void initEmptyView() {
		emptyView = (ExceptionView) findViewById(R.id.emptyView);
		emptyView.setRetryListener(new EmptyStateListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integration_detail);
		initViews();
	}
}
