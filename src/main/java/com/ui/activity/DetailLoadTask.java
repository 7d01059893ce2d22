/*
 * Background task that loads the detail bundle for the activity's current Lottery item and applies
 * it on the UI thread. When a session exists it sends the user id and token. It requests the
 * latest group by gid when showNewestDetail is set, and the activity by id otherwise. On success
 * it stores the bundle as extras, shows and binds the detail view, loads the first record page,
 * may open the buy or cart dialog, and schedules the status guide. A null bundle hides the empty
 * view.
 */
package com.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.app.account.Lottery;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.ServerDataManager;
import com.ui.view.CompletionListener;
import com.util.AnalyticsEvents;
import com.util.Logger;
import com.util.UiHelper;

class DetailLoadTask extends AsyncTask<Integer, Void, Bundle> {
    private CompletionListener callback;
    final LuckyItemDetailActivity activity;

    public DetailLoadTask(LuckyItemDetailActivity activity, CompletionListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected Bundle doInBackground(Integer... params) {
        return loadDetailInBackground(params);
    }
    
    protected Bundle loadDetailInBackground(Integer... params) {
    	String uid = "";
		String token = "";
		Session session = UserStorage.getSession(activity);
		if (session != null) {
			uid = session.getUserId();
			token = session.getToken();
		}
		Bundle bundle = null;
		Lottery item = activity.item;
        // With no item the bundle stays null, and onDetailLoaded handles it as a failed load.
        if (item != null) {
        	if (activity.showNewestDetail) {
        		bundle = ServerDataManager.getInstance().getLatestGroup(item.gid, uid, token);
        	} else {
        		bundle = ServerDataManager.getInstance().getActivity(item.id, uid, token);
        	}
        }
        return bundle;
    }

    @Override
    protected void onPostExecute(Bundle data) {
        super.onPostExecute(data);
        onDetailLoaded(data);
    }
    
    protected void onDetailLoaded(Bundle data) {
    	// extras is assigned before the null check, so a failed load also replaces the earlier
    	// bundle with null.
    	activity.extras = data;
        try {
			if (data != null) {
				// The id from the response replaces the item's id, so the record load below and
				// later loads use it.
				activity.item.id = data.getString("id");
				activity.detailLayout.setVisibility(View.VISIBLE);
	            activity.emptyView.setVisibility(View.GONE);
	            activity.refreshHeader();
	            activity.detailView.bind(data, callback);
	            activity.updateBottomBar();
	            activity.loadDetail(1, activity.item.id);
	            int price = data.getInt("price");
	            int total = data.getInt("myNumberCount");
	            if (activity.showBuyDialogOnStart) {
	                // On start the buy dialog opens only if the item has a price or the user holds
	                // no numbers; price 0 with myNumberCount 3 skips it.
	                if (price != 0 || total <= 0) {
	                    activity.showBuyDialog();
	                }
	            } else if (activity.showCartDialogOnStart) {
	            	activity.showCartDialog();
	            }
	            int unit = activity.extras.getInt("unit");
	            AnalyticsEvents.logGoodsDetailShow(activity, unit, price);
	            // The status guide is checked one second later by DetailStatusRunnable, which
	            // reads the same extras.
	            UiHelper.postDelayed(new DetailStatusRunnable(this), 1000);
			} else {
				activity.emptyView.hide();
				if (activity.listView != null) {
	                activity.listView.finishRefresh();
	            }
			}
        } catch (IllegalArgumentException e) {
        	Logger.error("LuckyItemDetailActivity", e.toString());
        }
        // The buy-on-start flag is cleared after every result, so a later reload does not open the
        // dialog again; showCartDialogOnStart is not reset.
        activity.showBuyDialogOnStart = false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.emptyView.showLoading();
    }
}
