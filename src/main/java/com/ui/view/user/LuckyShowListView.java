/*
 * Pull-to-refresh list that inflates its own layout, wires an empty view and an adapter, then
 * loads data through a cancellable load task. Every constructor runs the same inflation and setup,
 * so the list, empty view and adapter exist before any load. loadData keeps at most one task
 * referenced and gives it the shared progress listener and an offset. Refresh gestures come back
 * through LuckyShowRefreshListener, which picks that offset.
 */
package com.ui.view.user;

import android.content.Context;
import android.util.AttributeSet;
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

public class LuckyShowListView extends LinearLayout {
	//加载任务
	private LuckyShowLoadTask loadTask = null;
	//获取数据的回调
	private PageListener loadCallback = new LuckyShowProgressListener(this);
	//列表
	PullToRefreshListView refreshListView;
	//列表数据
	List items;
	//列表适配器
	ViewListAdapter adapter;
	//光标
	long cursor;
	private View rootView;
	ExceptionView emptyView;


	public LuckyShowListView(Context context) {
		super(context);
		inflateView(context);
	}

	public LuckyShowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView(context);
	}

	public LuckyShowListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView(context);
	}

	/**
	 * The empty view must be found before setEmptyView is called, otherwise the list would be
	 * given null; the adapter then receives the items list created here.
	 */
	private void setupList() {
		//初始化列表
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
		refreshListView.setOnRefreshListener(new LuckyShowRefreshListener(this));
		//初始化空视图
		setupEmptyView();
		//给列表视图绑定空视图对象
		((ListView) refreshListView.getRefreshableView()).setEmptyView(emptyView);
		adapter = new ViewListAdapter(getContext());
		//创建列表数据集，并绑定适配器
		items = new ArrayList();
		adapter.setItems(items);

		refreshListView.setAdapter(adapter);
	}

	private void inflateView(Context context) {
		rootView = inflate(context, R.layout.all_user_show_list_view, this);
		//设置列表
		setupList();
	}

	/**
	 * 创建空列表视图
	 */
	private void setupEmptyView() {
		//获取空视图
		emptyView = (ExceptionView) rootView.findViewById(R.id.emptyView);
		emptyView.setVisibility(View.VISIBLE);
		//设置按钮点击监听
		emptyView.setActionCallback(new LuckyShowEmptyCallback(this));
	}

	/**
	 * 加载
	 *
	 * @param cursor 当前数据集的最后一条数据
	 */
	final void loadData(long cursor) {
		// Cancel the current loading task and start a new one
		if (loadTask != null) {
			// Cancelling before replacing the reference asks the superseded task to stop before a
			// new one takes its place.
			loadTask.cancel(true);
			loadTask = null;
		}
		//创建异步加载任务
		loadTask = new LuckyShowLoadTask(this);
		//设置回调
		loadTask.setListener(loadCallback);
		//设置cursor
		loadTask.setOffset(cursor);
		//执行任务
		loadTask.execute(new Integer[0]);
	}
	/**
	 * 设置光标
	 */
	public void setCursor(long cursor) {
		// The value is kept in the cursor field, but the load started here always begins at offset
		// 0.
		this.cursor = cursor;
		//加载数据
		loadData(0);
	}
}
