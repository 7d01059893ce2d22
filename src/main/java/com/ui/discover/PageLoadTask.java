/*
 * Loads one page of the count-down list off the main thread and merges it into
 * CountDownListFragment. The caller must call setPage and setListener before execute, since the
 * background fetch reads both fields and passes the listener to ServerDataManager.getFinishedList.
 * Back on the main thread, page 1 or below replaces the fragment's item list and stamps
 * lastUpdateTime, higher pages are appended, and the adapter is refreshed.
 */
package com.ui.discover;

import android.os.AsyncTask;
import android.view.View;

import com.data.repository.PageListener;
import com.data.repository.ServerDataManager;
import com.ui.adapter.PairedSimpleAdapter;
import com.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

class PageLoadTask extends AsyncTask {

    final CountDownListFragment fragment;

    private int page = 0;
    private PageListener listener;

    PageLoadTask(CountDownListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // Puts the empty view into its loading state before the background fetch starts.
        this.fragment.emptyView.showLoading();
        super.onPreExecute();
    }


    protected List fetchPage(Integer... params) {
        return ServerDataManager.getInstance().getFinishedList(page, listener);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    protected void showResult(List itemList) {
        if (fragment.listView != null) {
            fragment.listView.j();
        }
        this.fragment.emptyView.stopLoading();
        if (itemList != null && !itemList.isEmpty()) {
            if (fragment.items == null) {
                this.fragment.items = new ArrayList();
            }
            if (page <= 1) {
                // Page 1 adopts the returned list object itself; later pages are added to whatever
                // list the fragment holds.
                this.fragment.items = itemList;
                this.fragment.lastUpdateTime = System.currentTimeMillis();
            } else {
                this.fragment.items.addAll(itemList);
            }
            if (this.fragment.adapter == null) {
                this.fragment.adapter = new PairedSimpleAdapter(fragment.getContext(), this.fragment.items);
            }
            this.fragment.adapter.setItems(this.fragment.items);
            this.fragment.adapter.notifyDataSetChanged();
            super.onPostExecute(itemList);
            return;
        }
        // A null or empty result leaves the list alone. The network error is shown only when the
        // fragment is visible, offline, and the empty view is not already on screen.
        if (this.fragment.isVisible() && !NetworkUtil.isConnected(this.fragment.getContext()) && this.fragment.emptyView.getVisibility() != View.VISIBLE) {
            NetworkUtil.showNetworkError(this.fragment.getContext());
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchPage((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showResult((List) o);
    }

}
