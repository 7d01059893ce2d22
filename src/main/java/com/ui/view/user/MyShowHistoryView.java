/*
 * Shows the signed-in user's own shows in a pull-to-refresh list, with a clickable tips line above
 * it. Pull-down and retry load page 1, and pull-up asks for the page after page. Every request
 * goes through loadPage, which keeps at most one MyShowLoadTask running. The task writes items,
 * page and the adapter's data back into this view's package fields.
 */
package com.ui.view.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.data.repository.PageListener;
import com.as.treasure.snatch.shop.R;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.adapter.ListItemAdapter;
import com.ui.view.ExceptionView;

import java.util.List;

public class MyShowHistoryView extends LinearLayout {

	PullToRefreshListView listView;

	ExceptionView emptyView;

	ListItemAdapter adapter;

	/**
	 * Null until the first non-empty page arrives; the adapter is built with this null list and
	 * gets the real list from the load task later.
	 */
	List items;
	
	private PacketSelectListener listener = null;

	private MyShowLoadTask loadTask = null;

	int page = 1;

	private PageListener progressListener = new MyShowProgressListener(this);

	public MyShowHistoryView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The running task is cancelled first because a cancelled AsyncTask skips onPostExecute, so an
	 * older result cannot overwrite a newer one; a new task is built each time because an
	 * AsyncTask runs only once.
	 */
	void loadPage(int page) {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new MyShowLoadTask(this);
		loadTask.setListener(progressListener);
		loadTask.setPage(page);
		loadTask.execute();
	}

	private void initView(Context context) {
		inflate(context, R.layout.my_show_history_view_layout, this);
		initTips();
	}

	private void initTips() {
		TextView textTips = (TextView)findViewById(R.id.tips);
		textTips.setText(Html.fromHtml(getResources().getString(R.string.my_show_list_top_tips_string)));
		int size = getResources().getDimensionPixelSize(R.dimen.show_tips_image_size);
		Drawable drawable = getResources().getDrawable(R.drawable.show_share);
		// setCompoundDrawables uses the drawable's own bounds, so they are set first to a square
		// of show_tips_image_size.
		drawable.setBounds(0, 0, size, size);
		textTips.setCompoundDrawables(drawable, null, null, null);
		textTips.setOnClickListener(new MyShowTipsClickListener(this));
		
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		// call refresh
		listView.setOnRefreshListener(new MyShowRefreshListener(this));
		initEmptyView();
		listView.setEmptyView(emptyView);
		adapter=new ListItemAdapter(getContext(), items);
		listView.setAdapter(adapter);
	}

	private void initEmptyView() {
		emptyView = (ExceptionView) findViewById(R.id.emptyView);
		emptyView.setCallback(new MyShowEmptyCallback(this));
	}

	public void refresh() {
		loadPage(1);
	}

	/**
	 * Works only after construction, since it passes the listener to the adapter created in
	 * initTips.
	 */
	public void setOnItemClickListener(PacketSelectListener listener){
		this.listener = listener;
		adapter.setItemClickListener(this.listener);
	}
}
