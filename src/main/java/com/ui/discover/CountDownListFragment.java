/*
 * Shows a paged, pull-to-refresh list of goods through a PairedSimpleAdapter. Each load is a
 * PageLoadTask that fetches one page from ServerDataManager in the background: page 1 replaces
 * items, later pages are appended, and ListPageListener stores the loaded page number in page for
 * the next pull-up. The view starts from ServerDataManager's cached list, and page 1 is reloaded
 * on every resume and whenever the tab becomes visible. From onCreateView to onDestroy the
 * fragment observes RefreshNotifier, whose notices only reset lastUpdateTime.
 */
package com.ui.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.as.treasure.snatch.shop.R;
import com.data.repository.PageListener;
import com.data.repository.ServerDataManager;
import com.lorsalin.observable.ObservableRegistry;
import com.lorsalin.observable.RefreshNotifier;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.adapter.PairedSimpleAdapter;
import com.ui.view.ExceptionView;
import com.umeng.analytics.MobclickAgent;
import com.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 即将揭晓的fragment
 * */
public class CountDownListFragment extends TabFragment implements Observer {
    /**
     * At most one task is kept; loadPage cancels the old one before starting a new one.
     */
    private PageLoadTask loadTask = null;
    private View rootView;
    PairedSimpleAdapter adapter;
    PullToRefreshListView listView;
    ExceptionView emptyView;
    /**
     * Last page number reported by ListPageListener; a pull-up asks for page + 1.
     */
    int page = 1;
    private PageListener listener = new ListPageListener(this);
    List items;
    /**
     * Time of the last page-1 load that returned items, set by PageLoadTask; a RefreshNotifier
     * notice sets it back to 0.
     */
    long lastUpdateTime = 0;

    private void initEmptyView() {
        emptyView = (ExceptionView) rootView.findViewById(R.id.emptyView);
        emptyView.setCallback(new CountDownEmptyCallback(this));
    }

    void loadPage(int currentPage) {
        // Cancelling makes AsyncTask skip the old task's onPostExecute, so a slower earlier page
        // cannot land after the new one, e.g. a pull-up started while page 1 is reloading.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // An AsyncTask instance can run only once, so every load gets a new task.
        loadTask = new PageLoadTask(this);
        loadTask.setListener(listener);
        loadTask.setPage(currentPage);
        loadTask.execute(new Integer[0]);
    }

    private void initViews(View rootView) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CountDownRefreshListener(this));
        initEmptyView();
        listView.setEmptyView(emptyView);
    }

    /**
     * Seeds the list from the manager's cached list before any network load. It creates the
     * adapter on first use, so it must run before initViews hands the adapter to the list view.
     */
    private void showList() {
        if (items == null) {
            items = new ArrayList();
        }
        items.clear();
        items = ServerDataManager.getInstance().getCachedList();
        if (adapter == null) {
            adapter = new PairedSimpleAdapter(getContext(), items);
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        if (listView != null) {
            listView.j();
        }
    }

    private boolean canLoad() {
        // Always allows loading, so refreshIfAllowed reloads page 1 on every call.
        return true;
    }

    private void refreshIfAllowed() {
        if (canLoad()) {
            loadPage(1);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
         Logger.log("CountDownListFragment", "onCreate CountDownListFragment......");
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         Logger.log("CountDownListFragment", "onCreateView CountDownListFragment......");
        rootView = inflater.inflate(R.layout.fragment_count_down, null);
        showList();
        initViews(rootView);
        // The observer is added here but removed only in onDestroy, so a recreated view adds it
        // again; java.util.Observable ignores adding the same observer twice.
        RefreshNotifier notifier = (RefreshNotifier)
                ObservableRegistry.getInstance().getObservable(RefreshNotifier.class);
        notifier.addObserver(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
         Logger.log("CountDownListFragment", "onDestroy CountDownListFragment......");
        RefreshNotifier notifier = (RefreshNotifier)
                ObservableRegistry.getInstance().getObservable(RefreshNotifier.class);
        notifier.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
         Logger.log("CountDownListFragment", "onHiddenChanged CountDownListFragment isHidden: " + hidden);
        super.onHiddenChanged(hidden);
        // Hiding ends the MobclickAgent page session and returns. Showing starts the session and
        // reloads page 1.
        if (hidden) {
            MobclickAgent.onPause(getContext());
            MobclickAgent.onPageEnd("CountDown");
            return;
        }
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("CountDown");
        refreshIfAllowed();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(getContext());
         Logger.log("CountDownListFragment", "onPause CountDownListFragment......");
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(getContext());
        // Reloads page 1 on every resume, before the superclass call.
        refreshIfAllowed();
         Logger.log("CountDownListFragment", "onResume CountDownListFragment......");
        super.onResume();
    }

    @Override
    public void onStop() {
         Logger.log("CountDownListFragment", "onStop CountDownListFragment......");
        super.onStop();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only RefreshNotifier notices are handled; they zero lastUpdateTime and start no load
        // themselves.
        if (observable instanceof RefreshNotifier) {
            lastUpdateTime = 0;
        }
    }
}
