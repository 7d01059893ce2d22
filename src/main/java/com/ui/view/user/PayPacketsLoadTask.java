/*
 * Loads the coupons that apply to a given price for PayPacketsActivity and shows them in usable
 * and unusable groups. The API call fills the activity's loadState in the background. showResult
 * then copies loadState's lists into the adapter and may preselect a coupon.
 */
package com.ui.view.user;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.app.account.Coupon;
import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

import java.util.ArrayList;
import java.util.List;

class PayPacketsLoadTask extends AsyncTask<Void, Void, ApiResponse> {
	final PayPacketsActivity activity;
	int price;

	public PayPacketsLoadTask(PayPacketsActivity activity, int price) {
		this.activity = activity;
		this.price = price;
	}

	protected ApiResponse queryPackets(Void... params) {
		ApiResponse resp = null;
		// Without a session, or with an empty user id or token, no request is sent and the null
		// response skips the success branch.
		Session session = UserStorage.getSession(activity);
		if (session != null) {
			String uid = session.getUserId();
			String token = session.getToken();
			if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
				resp = ShopApi.fetchCoupons(uid, token, price, activity.loadState);
			}
		}
		return resp;
	}

	protected void showResult(ApiResponse resp) {
		super.onPostExecute(resp);
		activity.emptyView.hideLoading();
		if (resp != null && resp.isSuccess()) {
			// The adapter gets copies of loadState's lists (items are usable, extraItems are unusable):
			// the next load refills them off the main thread.
			activity.couponAdapter.usableItems = new ArrayList<Coupon>(activity.loadState.items);
			activity.couponAdapter.unusableItems = new ArrayList<Coupon>(activity.loadState.extraItems);
			// A coupon is preselected only when none is selected yet and couponId is nonzero; only
			// usable coupons are scanned, and the last one whose id matches wins.
			if(activity.selectedCoupon == null && activity.loadState.items.size()>0 && activity.couponId!=0){
				for(Coupon coupon: (List<Coupon>) activity.loadState.items){
					if(coupon.id == activity.couponId){
						activity.selectedCoupon = coupon;
					}
				}
			}
			
			activity.couponAdapter.notifyDataSetChanged();
		} else {
			// A null response or any other failure only ends the loading state.
			if (resp != null && resp.isUnauthorized()) {
				UserManager.verifyToken(activity);
			}
		}
		if (activity.listView != null)
			activity.listView.j();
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
