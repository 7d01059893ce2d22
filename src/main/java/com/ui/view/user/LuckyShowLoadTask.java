/*
 * Loads one timeline page off the main thread and merges it into a LuckyShowListView. onPreExecute
 * shows the loading state, and doInBackground fetches using the view's cursor and this task's
 * offset. onPostExecute then hands the list to showResult on the main thread. The ApiResponse is
 * filled by the fetch and read afterwards to detect an expired login.
 */
package com.ui.view.user;

import android.os.AsyncTask;
import android.view.View;

import com.app.account.UserManager;
import com.shop.lottery.order.ProductItem;
import com.app.cache.UserCursorStore;
import com.data.repository.ApiResponse;
import com.data.repository.PageListener;
import com.data.repository.ShowDataManager;
import com.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

class LuckyShowLoadTask extends AsyncTask<Integer, Void, List> {
	final LuckyShowListView view;

	private long offset = 0;
	/**
	 * Passed into fetchTimeline and read in showResult; each new task gets its own response
	 * object.
	 */
	private ApiResponse state = new ApiResponse();

	private PageListener listener;

	LuckyShowLoadTask(LuckyShowListView view) {
		this.view = view;
	}

	protected List fetchPage(Integer... params) {
		return ShowDataManager.getInstance().fetchTimeline(view.cursor, offset, state);
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setListener(PageListener listener) {
		this.listener = listener;
	}

	protected void showResult(List list) {
		if (state.isUnauthorized()) {
			UserManager.verifyToken(view.getContext());
		}

		if (view.items == null) {
			view.items = new ArrayList<ProductItem>();
		}

		if (list != null && !list.isEmpty()) {
			// An offset of 0 marks a fresh load, so the old rows are dropped before the page is
			// added; any other offset appends.
			if (0 == offset)
				view.items.clear();
			view.items.addAll(list);
			// The last item's verifiedAt is saved as the cursor; the list must hold ProductItem
			// objects or this cast fails.
			long max_id = ((ProductItem) list.get(list.size() - 1)).verifiedAt;
			UserCursorStore.getInstance().saveCursor(max_id);
		} else {
			if (!NetworkUtil.isNetworkConnected(view.getContext()) && view.emptyView.getVisibility() != View.VISIBLE) {
				NetworkUtil.showNetworkError(view.getContext());
			}
		}

		if (view.adapter != null) {
			view.adapter.notifyDataSetChanged();
		}

		view.emptyView.hideLoading();

		if (view.refreshListView != null)
			view.refreshListView.j();

		super.onPostExecute(list);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		view.emptyView.showLoading();
	}

	@Override
	protected List doInBackground(Integer... params) {
		return fetchPage(params);
	}

	@Override
	protected void onPostExecute(List result) {
		showResult(result);
	}

}
