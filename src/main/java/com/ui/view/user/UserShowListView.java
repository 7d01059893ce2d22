/*
 * Pull-to-refresh list of a user's shows, loaded page by page for the uid set through setUid.
 * refresh and pull-down load page 1, and pull-up loads page + 1. UserShowPageCallback moves page
 * forward only when a page had content. UserShowLoadTask replaces or extends items and pushes them
 * to the adapter. setUid only clears the list, so callers call refresh afterwards to load the new
 * user's data.
 */
package com.ui.view.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.as.treasure.snatch.shop.R;
import com.data.repository.PageListener;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.adapter.ViewListAdapter;
import com.ui.view.ExceptionView;

import java.util.ArrayList;
import java.util.List;

public class UserShowListView extends LinearLayout {
	private View rootView;
	//下拉刷新加载数据
	PullToRefreshListView listView;
	//列表数据
	List items = new ArrayList();
	//列表适配器
	ViewListAdapter adapter;
	//空数据视图
	ExceptionView emptyView;
	//请求第一页数据
	int page = 1;
	//加载数据任务
	private UserShowLoadTask loadTask = null;
	//获取数据加载标记
	private PageListener loadCallback = new UserShowPageCallback(this);
	//用户ID
	String uid;

	/**
	 * 加载指定页的数据
	 * 
	 * @param page
	 *            页数，从1开始
	 */
	void loadPage(int page) {
		// 取消当前加载任务
		if (loadTask != null) {
			// Only one task is tracked; the previous one is cancelled before a new one is created.
			loadTask.cancel(true);
			loadTask = null;
		}
		// 创建加载任务
		loadTask = new UserShowLoadTask(this);
		//设置回调
		loadTask.setCallback(loadCallback);
		//设置请求数据的页数
		loadTask.setPage(page);
		//异步加载
		loadTask.execute(new Integer[0]);
	}

	public UserShowListView(Context context) {
		super(context);
		inflateView(context);
	}

	private void inflateView(Context context) {
		rootView = inflate(context, R.layout.all_user_show_list_view, this);
		//初始化数据列表
		initList();

	}

	private void initList() {
		//找到下拉刷新加载控件
		listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
		//下拉刷新监听
		listView.setOnRefreshListener(new UserShowRefreshListener(this));
		//初始化空视图
		initEmptyView();
		//设置空视图
		((ListView) listView.getRefreshableView()).setEmptyView(emptyView);
		//初始化适配器
		adapter = new ViewListAdapter(getContext());
		// Replaces the list created at field initialisation; the adapter and later loads use this
		// one.
		items = new ArrayList();
		adapter.setItems(items);
		//设置适配器
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化空数据视图
	 */
	private void initEmptyView() {
		//找空数据视图
		emptyView = (ExceptionView) rootView.findViewById(R.id.emptyView);
		emptyView.setVisibility(View.VISIBLE);
		//空数据视图监听
		emptyView.setActionCallback(new UserShowEmptyCallback(this));
	}
	/**
	 * 刷新加载数据
	 */
	public void refresh() {
		//加载第一页数据
		loadPage(1);
	}
	//设置用户ID
	public void setUid(String uid) {
		// The first call always enters, even with a null uid, while an unchanged uid keeps the
		// list. Example: switching from "a" to "b" empties the items and redraws, but starts no
		// load.
		if (this.uid == null || ! TextUtils.equals(uid, this.uid)) {
			this.uid = uid;
			if (adapter != null && items != null) {
				items.clear();
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
