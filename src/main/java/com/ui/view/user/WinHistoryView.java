/*
 * Win-history list for one uid, loaded page by page through ShowListLoadTask, with
 * WinHistoryPageCallback tracking the last page that had content. The adapter does not exist until
 * refresh, which builds a new ShowListAdapter2, attaches it and loads page 1. Pull gestures and
 * the empty view's retry call loadPage, and row taps go to WinHistoryItemClickListener.
 */
package com.ui.view.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.as.treasure.snatch.shop.R;
import com.data.repository.PageListener;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.view.ExceptionView;

import java.util.ArrayList;
import java.util.List;

//中奖纪录
public class WinHistoryView extends LinearLayout {
	PullToRefreshListView listView;
	ExceptionView emptyView;
	ShowListAdapter2 adapter;
	String uid;
	/**
	 * Last page that returned content, starting at 1, so a pull-up before any load asks for page
	 * 2.
	 */
	int page = 1;
	List items = new ArrayList();
	//下载该页回调
	private PageListener callback = new WinHistoryPageCallback(this);
	private ShowListLoadTask loadTask = null;

	public WinHistoryView(Context context) {
		super(context);
		inflateView(context);
	}

	/**
	 * Cancels the tracked task first so that only the newest request is referenced.
	 */
	void loadPage(int pageNumber) {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		//加载该界面的数据
		loadTask = new ShowListLoadTask(this, getContext());
		//设置回调监听
		loadTask.setListener(callback);
		//设置该页的页数
		loadTask.setPage(pageNumber);
		//执行加载任务
		loadTask.execute(new Integer[0]);
	}

	//创建布局
	private void inflateView(Context context) {
		inflate(context, R.layout.user_win_history_view_layout, this);
		setOrientation(VERTICAL);
		initList();
	}

	private void initList() {
		//找列表
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		//设置列表下拉刷新，上拉加载某页数据的监听
		listView.setOnRefreshListener(new WinHistoryRefreshListener(this));
		//设置列表item的点击事件
		listView.setOnItemClickListener(new WinHistoryItemClickListener(this));
		// Runs after listView is found, because initEmptyView attaches the empty view to it.
		initEmptyView();
	}

	private void initEmptyView() {
		emptyView = (ExceptionView) findViewById(R.id.emptyView);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setActionCallback(new WinHistoryEmptyCallback(this));
		listView.setEmptyView(emptyView);
	}

	/**
	 * 刷新该界面的数据
	 */
	public void refresh() {
		//列表适配器
		adapter = new ShowListAdapter2(this);
		//设置适配器
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		//加载第一页数据
		loadPage(1);
	}

	/**
	 * 设置用户id
	 * 
	 * @param uid 用户id
	 */
	public void setUid(String uid) {
		//用户中途切换了
		if (this.uid == null || !TextUtils.equals(uid, this.uid)) {
			this.uid = uid;
			// Before the first refresh the adapter is null, so a uid change at that point only
			// updates the field.
			if (adapter != null && items != null) {
				items.clear();
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
