/*
 * Shows a paged list for the user set by setUid. Every request goes through loadPage, which
 * replaces any running task with a new one. refresh binds a new adapter to the shared items list
 * and loads page 1, and setUid clears that list when the user changes.
 */
package com.ui.view.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.data.repository.PageListener;
import com.as.treasure.snatch.shop.R;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.view.ExceptionView;

import java.util.ArrayList;
import java.util.List;

public class UserBuyHistoryView extends LinearLayout {

	PullToRefreshListView listView;

	ExceptionView emptyView;

	ShowListAdapter adapter;

	String uid;

	/**
	 * One list shared with each adapter that refresh creates, so clearing it empties whichever
	 * adapter is bound.
	 */
	List items = new ArrayList();
	private PacketsLoadTask loadTask = null;

	int page = 1;

	private PageListener progressListener = new PageCountCallback(this);

	public UserBuyHistoryView(Context context) {
		super(context);
		initView(context);
	}

	void loadPage(int page) {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new PacketsLoadTask(this);
		loadTask.setCallback(progressListener);
		loadTask.setPage(page);
		loadTask.execute(new Void[0]);
	}

	private void initView(Context context) {
		inflate(context, R.layout.user_buy_history_view_layout, this);
		setOrientation(VERTICAL);
		initList();
	}

	private void initList() {
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		// call refresh
		listView.setOnRefreshListener(new UserBuyHistoryRefreshListener(this));
		listView.setOnItemClickListener(new UserBuyHistoryItemClickListener(this));
		initEmptyView();
	}

	private void initEmptyView() {
		emptyView = (ExceptionView) findViewById(R.id.emptyView);
		// The empty view starts visible, before any load has run.
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setCallback(new UserBuyHistoryEmptyCallback(this));
		listView.setEmptyView(emptyView);
	}

	public void refresh() {
		adapter = new ShowListAdapter(this);
		adapter.setItems(items);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		loadPage(1);
	}

	public void setUid(String uid) {
		if (this.uid == null || !TextUtils.equals(uid, this.uid)) {
			this.uid = uid;
			// Before refresh has built an adapter, only the uid is stored; after that, a changed
			// uid, say from a to b, clears the shared list and updates the adapter.
			if(adapter==null || items==null)return;
			items.clear();
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
	}

}
