package com.ui.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.app.account.Session;
import com.data.repository.PageListener;
import com.data.repository.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户号码列表加载任务
 */
class UserNumberListLoadTask extends AsyncTask<Integer, Integer, List> {
    /**
     * Defaults to 0, which the merge treats the same as page 1.
     */
    private int page = 0;
    private PageListener listener;
    final UserNumberListActivity activity;

    UserNumberListLoadTask(UserNumberListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected List loadNumbers(Integer... params) {
        List numbers = null;
        Session session = com.app.account.UserStorage.getSession(activity);
        
        // The override wins even when a session exists, and it sends no token.
        if (activity.userIdOverride != null) {
            numbers = ServerDataManager.getInstance().getOtherRecords(activity.gid, activity.userIdOverride, page, listener);
        } else if (session != null) {
            String userId = session.getUserId();
            String token = session.getToken();
            // An empty id or token leaves the result null.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                numbers = ServerDataManager.getInstance().getPagedRecords(activity.gid, userId, token, page, listener);
            }
        }
        return numbers;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    protected void onNumbersLoaded(List numbers) {
        if (numbers != null) {
            // Page 0 or 1 replaces the list and later pages append; for example, page 2 with 20
            // rows grows a 20-row list to 40.
            if (page <= 1) {
                activity.items = numbers;
            } else {
                // Creates a list for the first append when none exists yet.
                if (activity.items == null) {
                    activity.items = new ArrayList();
                }
                activity.items.addAll(numbers);
            }
        }
        
        // This runs even when the load returned null, so the adapter is rebound with the old list.
        if (activity.adapter != null) {
            activity.adapter.setData(activity.items, activity.goodsTitle, activity.term, activity.gid);
            activity.adapter.notifyDataSetChanged();
        }
        
        if (activity.refreshLayout != null) {
            activity.refreshLayout.j();
        }
        
        super.onPostExecute(numbers);
    }

    @Override
    protected List doInBackground(Integer... params) {
        return loadNumbers(params);
    }

    @Override
    protected void onPostExecute(List result) {
        onNumbersLoaded(result);
    }
}
