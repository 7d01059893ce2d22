/*
 * Background load of one page of a user's shows for UserShowListView. onPreExecute shows loading.
 * doInBackground asks ShowDataManager for owner.uid and the set page, passing the page callback
 * and an ApiResponse that showResult reads afterwards. On the UI thread the result either triggers
 * token verification or replaces or extends the owner's items. The last item's verifiedAt then
 * becomes the cursor that LuckyShowRefreshListener later reads.
 */
package com.ui.view.user;

import android.os.AsyncTask;
import android.view.View;

import com.app.account.UserManager;
import com.shop.lottery.order.ProductItem;
import com.data.repository.ApiResponse;
import com.data.repository.PageListener;
import com.data.repository.ShowDataManager;
import com.app.cache.UserCursorStore;
import com.util.NetworkUtil;

import java.util.List;

class UserShowLoadTask extends AsyncTask {
    /**
     * Created per task and handed to fetchUserShows; its unauthorized flag decides which branch
     * showResult takes.
     */
    private ApiResponse query;
    final UserShowListView owner;
    private PageListener callback;
    private int page = 0;

    UserShowLoadTask(UserShowListView owner) {
        super();
        query = new ApiResponse();
        this.owner = owner;
    }

    protected List fetchInBackground(Integer... params) {
        List result = null;

        ShowDataManager dm = ShowDataManager.getInstance();
        result = dm.fetchUserShows(owner.uid, page, callback, query);

        return result;
    }

    public void setPage(int pageNumber) {
        this.page = pageNumber;
    }

    public void setCallback(PageListener callback) {
        this.callback = callback;
    }

    protected void showResult(List result) {
        // When unauthorized, token verification runs instead of the list update. The loading state
        // is cleared either way.
        if (query.isUnauthorized()) {
            //验证token
            UserManager.verifyToken(owner.getContext());
        } else {
            if (result != null && (!result.isEmpty())) {
                // Page 0 or 1 replaces items; higher pages append to the existing list.
                if (page <= 1) {
                    owner.items = result;
                } else {
                    owner.items.addAll(result);
                }
                if (owner.adapter != null) {
                    owner.adapter.setItems(owner.items);
                    owner.adapter.notifyDataSetChanged();
                }
                //重置光标
                long verifiedAt = ((ProductItem) result.get(result.size()-1)).verifiedAt;
                UserCursorStore.getInstance().saveCursor(verifiedAt);
            } else if ((!NetworkUtil.isNetworkAvailable(owner.getContext())) && (owner.emptyView.getVisibility() != View.VISIBLE)) {
                 NetworkUtil.showNetworkError(owner.getContext());
            }
        }
        // Runs on every path, including unauthorized and empty results, so loading is cleared
        // whatever the outcome.
        owner.emptyView.hideLoading();
        if (owner.listView != null) {
            owner.listView.j();
        }
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchInBackground((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((List) result);
    }

    //加载任务执行之前，显示初始化空数据视图
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.emptyView.showLoading();
    }
}
