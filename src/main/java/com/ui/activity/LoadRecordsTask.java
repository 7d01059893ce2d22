/*
 * Fetches the first page of records for the purchased activity in the background and, on the UI
 * thread, turns the first record into a single GroupInfo row for the result screen's list. Both
 * steps read the screen's buyData; the post step replaces the screen's items, refreshes its
 * adapter and updates the total count.
 */
package com.ui.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.app.account.GroupInfo;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.app.account.WinnerInfo;
import com.data.repository.ServerDataManager;

import java.util.List;

class LoadRecordsTask extends AsyncTask<Integer, Integer, List> {
    final BuyResultActivity activity;

    LoadRecordsTask(BuyResultActivity activity) {
        this.activity = activity;
    }

    protected List loadRecords(Integer... params) {
        List list = null;
        Session session = UserStorage.getSession(activity);
        // Without a stored session, or with an empty user id or token, no request is made and null
        // is returned, which the post step treats as nothing to show.
        if (session != null) {
            String userId = session.getUserId();
            String token = session.getToken();
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                list = ServerDataManager.getInstance().getPagedRecords(activity.buyData.activityId, userId, token, 1, null);
            }
        }
        return list;
    }

    protected void showRecords(List list) {
        // A null or empty result leaves the list and count as they were.
        if (list != null && !list.isEmpty()) {
            // Only the first record is used, and the cast requires the list to hold WinnerInfo
            // objects.
            WinnerInfo winner = (WinnerInfo) list.get(0);
            GroupInfo group = new GroupInfo();
            group.activityId = activity.buyData.activityId;
            // With a null resultName, goodsName keeps GroupInfo's default value.
            if (activity.buyData.resultName != null) {
                // Keep only the part after the first colon, if any follows it
                if (activity.buyData.resultName.contains(":") && !activity.buyData.resultName.endsWith(":")) {
                    // For example "A:Phone" gives "Phone" and "A:B:C" gives "B:C", while "Phone"
                    // and "A:" are kept whole.
                    int indexOf = activity.buyData.resultName.indexOf(":");
                    group.goodsName = activity.buyData.resultName.substring(indexOf + 1);
                } else {
                    group.goodsName = activity.buyData.resultName;
                }
            }
            group.term = activity.buyData.term;
            group.count = winner.numCount;
            // The record's orderId goes into orderId and its time into desc.
            group.orderId = winner.orderId;
            group.desc = winner.time;
            group.entries = winner.numbers;
            // Only one row is shown: earlier items are cleared before the new group is added, then
            // the adapter is told to redraw.
            activity.items.clear();
            activity.items.add(group);
            activity.adapter.notifyDataSetChanged();
            activity.showTotalCount();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected List doInBackground(Integer[] paramArrayOfInteger) {
        return loadRecords(paramArrayOfInteger);
    }

    protected void onPostExecute(List paramList) {
        showRecords(paramList);
    }
}
