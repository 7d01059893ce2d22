/*
 * Loads the coupons for one tab of MyPacketsActivity in the background and shows them when the
 * load finishes. The tab index picks both the PagedResult that the API call fills and the adapter
 * that shows it, so each tab's data stays separate. On success the adapter gets a copy of the
 * items, and the tab title shows the count.
 */
package com.ui.view.user;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.app.account.Coupon;
import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.PagedResult;
import com.data.repository.ShopApi;
import com.as.treasure.snatch.shop.R;
import com.util.NetworkUtil;

import java.util.ArrayList;

class MyPacketsTabLoadTask extends AsyncTask<Void, Void, ApiResponse> {
	final MyPacketsActivity activity;
	private int index;

	public MyPacketsTabLoadTask(MyPacketsActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	protected ApiResponse queryPackets(Void... params) {
		// Stays null when there is no session or the user id or token is empty; showResult then
		// handles it like a failed request.
		ApiResponse resp = null;
		Session session = UserStorage.getSession(activity);
        if (session != null) {
            String uid = session.getUserId();
            String token = session.getToken();
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            	resp = ShopApi.loadMoreCoupons(uid, token, activity.states[index]);
            }
        }
        return resp;
	}

	protected void showResult(ApiResponse resp) {
		super.onPostExecute(resp);
		activity.emptyView.hideLoading();
		if(resp!=null && resp.isSuccess()){
			MyPacketsAdapter adapter = activity.adapters[index];
			PagedResult states = activity.states[index];
			// The adapter gets its own copy: the next load refills the state's list off the main thread.
			adapter.items = new ArrayList<Coupon>(states.items);
			activity.adapters[index].notifyDataSetChanged();
	
			// Tab 0 takes the usable-packets label and every other tab the other label; with label
			// L and size 4, the tab text becomes L(4).
			int selectedPrefix = (index==0)?R.string.usefull_red_packets:R.string.useless_red_packets;
			String success = String.format("%s(%s)", activity.getString(selectedPrefix),states.size);
			activity.tabSelectView.setTabText(index, success);
		}else{
			// Only an unauthorized response triggers token verification; a null response just ends
			// the loading state.
			if(resp !=null && resp.isUnauthorized()){
				UserManager.verifyToken(activity);
			}
		}
		if(activity.listView!=null) activity.listView.j();
		// The network check runs after every result, success included, and is skipped while the
		// empty view is visible.
		if (!NetworkUtil.isNetworkConnected(activity) && activity.emptyView.getVisibility()!=View.VISIBLE) {
            NetworkUtil.showNetworkError(activity);
        }
	}

	@Override
	protected void onPreExecute() {
		activity.emptyView.showLoading();
	}
	
	@Override
	protected ApiResponse doInBackground(Void... params) {
		return queryPackets(params);
	}


	@Override
	protected void onPostExecute(ApiResponse result) {
		showResult(result);
	}

}
