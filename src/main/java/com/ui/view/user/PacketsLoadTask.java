/*
 * Background task that fetches a user's activity list for a UserBuyHistoryView and merges it into
 * the owner's items and adapter. onPreExecute shows the empty view's loading state. doInBackground
 * calls ServerDataManager with the session credentials, the requested page, owner.uid and the page
 * callback. onPostExecute hides loading and applies the result. setPage and setCallback must be
 * called before execute, because the background step reads both fields.
 */
package com.ui.view.user;

import android.os.AsyncTask;
import android.view.View;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.PageListener;
import com.data.repository.ServerDataManager;
import com.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

class PacketsLoadTask extends AsyncTask {
    final UserBuyHistoryView owner;
    private PageListener callback;
    private int page = 0;

    PacketsLoadTask(UserBuyHistoryView historyView) {
        super();
        owner = historyView;
    }

    protected List fetchActivities(Void... params) {
        // With no stored session, both uid and token stay null and are passed to the server call
        // as null.
        String token = null;
        Session info = UserStorage.getSession(owner.getContext());
        String uid = null;
        if (info != null) {
            uid = info.getUserId();
            token = info.getToken();
        }
        return ServerDataManager.getInstance().getUserActivities(uid, token, this.page, owner.uid, callback);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setCallback(PageListener callback) {
        this.callback = callback;
    }

    protected void showResult(List result) {
        super.onPostExecute(result);
        owner.emptyView.hideLoading();
        if (result != null && (!result.isEmpty())) {
            if (owner.items == null) {
                owner.items = new ArrayList();
            }
            // Pages 0 and 1 replace the list; later pages append to it, so a page 3 with 10 items
            // grows a 20-item list to 30.
            if (this.page <= 1) {
                owner.items = result;
            } else {
                owner.items.addAll(result);
            }
            if (owner.adapter == null) {
                owner.adapter = new ShowListAdapter(owner);
            }
            owner.adapter.setItems(owner.items);
            owner.adapter.notifyDataSetChanged();
        } else if ((owner.emptyView.getVisibility() != View.VISIBLE) && !NetworkUtil.isNetworkAvailable(owner.getContext())) {
            //获取数据失败，手机未联网的情况下提示
            NetworkUtil.showNetworkError(owner.getContext());
        }
        if (owner.listView != null) {
            owner.listView.j();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchActivities((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((List) result);
    }

    @Override
    protected void onPreExecute() {
        owner.emptyView.showLoading();
    }
}
