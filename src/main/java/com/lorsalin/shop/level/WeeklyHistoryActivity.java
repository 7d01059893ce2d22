/*
 * Screen that shows the weekly ranking history in a pull-to-refresh list. handleIntent starts
 * LoadHistoryTask, cancelling any earlier one, and onStop cancels the running task. initContent
 * builds the list with its header, footer and adapter.
 */
package com.lorsalin.shop.level;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.BaseActivity;
import com.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class WeeklyHistoryActivity extends BaseActivity {
    private PullToRefreshListView historyList;
    WeeklyHistoryAdapter adapter;
    private LoadHistoryTask loadTask;
    /**
     * Starts as an empty list rather than null.
     */
    List items = new ArrayList();

    private void initBaseViews() {
        cancelHistory();
        loadTask = new LoadHistoryTask(this);
        loadTask.execute(new Void[0]);
    }

    /**
     * Cancelling the old task means only the newest load can deliver its result.
     */
    private void cancelHistory() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        initBaseViews();
    }

    @Override
    protected void initContent() {
        View headerView = View.inflate(this, R.layout.weekly_history_ranking_header, null);
        View footerView = View.inflate(this, R.layout.level_ranking_list_footer, null);
        // Header, footer, divider and selector are set on the inner ListView returned by
        // getRefreshableView, while the background, click listener and adapter are set on the
        // pull-to-refresh wrapper.
        historyList = new PullToRefreshListView(this);
        ((ListView)historyList.getRefreshableView()).addHeaderView(headerView);
        ((ListView)historyList.getRefreshableView()).addFooterView(footerView);
        ((ListView)historyList.getRefreshableView()).setDividerHeight(0);
        ((ListView)historyList.getRefreshableView()).setSelector(getResources().getDrawable(R.color.translucent_color));
        historyList.setBackground(getResources().getDrawable(R.color.level_list_tab_normal_bg));
        historyList.setOnItemClickListener(new WeeklyHistoryItemClickListener(this));
        addContentView(historyList);
        adapter = new WeeklyHistoryAdapter(this);
        historyList.setAdapter(adapter);
        setTitleText(getString(R.string.level_weekly_history_title));
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelHistory();
    }
}
