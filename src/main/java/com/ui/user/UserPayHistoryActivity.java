/*
 * Paged list of the user's payment records, with pull-to-refresh, an empty-state view and a button
 * to the charge screen. onCreate builds the buttons and the list, then requests page 1. Every load
 * goes through loadPayHistory, which runs a PayHistoryLoadTask that reports to
 * PayHistoryPageListener.
 */
package com.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.data.repository.PageListener;
import com.tallatix.pay.ChargeActivity;
import com.as.treasure.snatch.shop.R;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.adapter.PayHistoryAdapter;
import com.ui.view.ExceptionView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserPayHistoryActivity extends Activity {

    private static final String TAG = UserPayHistoryActivity.class.getSimpleName();
    PullToRefreshListView listView;
    PayHistoryAdapter adapter;
    ExceptionView emptyView;

    private PayHistoryLoadTask loadTask = null;

    /**
     * Page counter starting at 1. loadPayHistory takes its page as a parameter rather than reading
     * this field.
     */
    int page = 1;
    private PageListener loadListener = new PayHistoryPageListener(this);
    List payHistoryList = new ArrayList();

    private void initButtons() {
        FrameLayout backButton = (FrameLayout) findViewById(R.id.back);
        backButton.setOnClickListener(new PayHistoryBackListener(this));
        Button button = (Button) findViewById(R.id.pay);
        button.setOnClickListener(new PayHistoryChargeListener(this));
    }

    final void loadPayHistory(int page) {
        // Only one load runs at a time: a pending task is cancelled and replaced. A new task is
        // built on each call because an AsyncTask executes only once.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new PayHistoryLoadTask(this);
        loadTask.setCallback(loadListener);
        loadTask.setPage(page);
        // The empty array satisfies the varargs of execute; the page is passed through setPage
        // instead.
        loadTask.execute(new Integer[0]);
    }

    private void initListView() {
        // Inflated with no parent, so the layout_ attributes on the XML root are not applied.
        View head = LayoutInflater.from(this).inflate(R.layout.pay_history_head_view, null);

        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        ListView contentList = (ListView) listView.getRefreshableView();
        // Added before the adapter is set, because older ListView versions reject headers added
        // after setAdapter.
        contentList.addHeaderView(head);
        adapter = new PayHistoryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PayHistoryRefreshListener(this));
        // Must run before setEmptyView, which would otherwise receive null.
        initEmptyView();
        listView.setEmptyView(emptyView);
    }

    private void initEmptyView() {
        emptyView = (ExceptionView) findViewById(R.id.emptyView);
        emptyView.setEmptyListener(new PayHistoryEmptyListener(this));
    }

    final void openCharge() {
        Intent intent = new Intent(this, ChargeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pay_history);
        initButtons();
        initListView();
        loadPayHistory(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause here pair with page start and resume in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
