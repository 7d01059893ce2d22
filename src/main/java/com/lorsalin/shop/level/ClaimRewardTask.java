/*
 * Background task that claims one level reward for the signed-in user. On a successful response,
 * it sets the matching LevelItem in the activity's level info to status 2, refreshes the list
 * adapter and shows the coupon dialog.
 */
package com.lorsalin.shop.level;

import android.os.AsyncTask;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

import java.util.Iterator;

class ClaimRewardTask extends AsyncTask {
    private int itemId;
    final MyLevelActivity activity;

    ClaimRewardTask(MyLevelActivity activity, int itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    protected ApiResponse claim(Void... params) {
        Session session = UserStorage.getSession(activity);
        // With no session, no request is sent and the method returns null, which onClaimed treats
        // like a failed claim.
        return session != null ? ShopApi.claimLevelReward(session.getUserId(), session.getToken(), itemId) : null;
    }

    protected void onClaimed(ApiResponse response) {
        if (response != null && response.isSuccess()) {
            if (activity.levelInfo != null && activity.levelInfo.items != null) {
                Iterator iter = activity.levelInfo.items.iterator();
                while (iter.hasNext()) {
                    LevelItem item = (LevelItem) iter.next();
                    // The loop stops at the first item with this id, so any later duplicate keeps
                    // its old status, and the dialog is shown only once.
                    if (item.itemId == itemId) {
                        item.status = 2;
                        activity.adapter.notifyDataSetChanged();

                        //领取成功，弹出优惠券领取成功的dialog
                        activity.showCouponDialog();

                        break;
                    }
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return claim((Void[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        onClaimed((ApiResponse) result);
    }
}
