/*
 * Loads one tab's activity list for LuckyListFragment in the background with
 * ServerDataManager.loadActivities, then shows it on the main thread. The adapter is fed tab.items
 * only if this tab is still the selected one when the result arrives, so a late result cannot
 * replace another tab's rows. The footer update, the count event and the first-page timestamp and
 * scroll run whether or not the tab is selected.
 */
package com.ui.discover;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.data.repository.ServerDataManager;
import com.ui.adapter.PairedItemAdapter;
import com.umeng.analytics.MobclickAgent;
import com.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;

class TabLoadTask extends AsyncTask {

    final LuckyListFragment fragment;
    private TabData tab;

    public TabLoadTask(LuckyListFragment fragment, TabData tab) {
        this.fragment = fragment;
        this.tab = tab;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.emptyView.showLoading();
    }

    protected List fetchTab(Integer... params) {
        return ServerDataManager.getInstance().loadActivities(tab);
    }

    protected void showResult(List tabItems) {
        if (fragment.listView != null) {
            fragment.listView.j();
        }
        fragment.emptyView.stopLoading();
        // A null or empty result stops here: only the network error check runs, and the adapter
        // and footer stay as they were.
        if (tabItems == null || tabItems.isEmpty()) {
            if (fragment.isVisible()
                    && !NetworkUtil.isConnected(fragment.getContext())
                    && fragment.emptyView.getVisibility() != View.VISIBLE) {
                NetworkUtil.showNetworkError(fragment.getContext());
            }
            return;
        }
        // Reference comparison, so only the exact TabData this task was built with counts as
        // current.
        if (fragment.tabs[fragment.selectedTab] == tab) {
            if (fragment.adapter == null) {
                fragment.adapter = new PairedItemAdapter(
                        fragment.getContext(), tab.items);
            }
            fragment.adapter.setSelectedIndex(tab.tabId);
            fragment.adapter.setItems(tab.items);
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.updateFooter();
        int count = tab.items.size();
        HashMap map = new HashMap();
        // Reports the tab's item count as the __ct__ value of a Main_List_Count MobclickAgent
        // event.
        map.put("__ct__", String.valueOf(count));
        MobclickAgent.onEvent(fragment.getContext(), "Main_List_Count", map);
        super.onPostExecute(tabItems);
        // For a first-page load, stamps lastUpdateTime. While the floating tab bar is visible, it
        // scrolls so list position 2 sits just below the bar, e.g. a 48 px bar puts that row 48 px
        // from the top.
        if (tab.page <= 1) {
            fragment.lastUpdateTime = System.currentTimeMillis();
            if (fragment.floatTabBar.getVisibility() == View.VISIBLE && fragment.listView != null) {
                ((ListView) fragment.listView.getRefreshableView())
                        .setSelectionFromTop(2, fragment.floatTabBar.getHeight());
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchTab((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showResult((List) o);
    }
}
