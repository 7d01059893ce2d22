/*
 * Paged list of the user's rebate records behind a login check. Each resume loads page 1, or,
 * without a session, opens LoginActivity once and finishes on the next resume if the user is still
 * logged out. loadPage cancels any running RebateDetailLoadTask and starts one for the current
 * page. The task fills the adapter and advances page, while the refresh and empty-view listeners
 * either reset page to 1 or keep it to load more.
 */
package com.lorsalin.shop.rebate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.user.LoginActivity;
import com.ui.view.ExceptionView;

public class RebateDetailActivity extends Activity {

    PullToRefreshListView listView;
    ExceptionView emptyView;
    RebateDetailAdapter adapter;
    private RebateDetailLoadTask loadTask;
    private boolean loginRequested;
    /**
     * Next page to request; it starts at 1, and the load task sets it to one past each page that
     * loads.
     */
    int page = 1;

    private void setupViews() {
        findViewById(R.id.back).setOnClickListener(new RebateDetailBackListener(this));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.recharge_rebate_detail));
        listView = (PullToRefreshListView) findViewById(R.id.content_list);
        adapter = new RebateDetailAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new RebateDetailRefreshListener(this));
        setupEmptyView();
    }

    private void setupEmptyView() {
        emptyView = (ExceptionView) findViewById(R.id.emptyView);
        emptyView.setCallback(new RebateDetailEmptyListener(this));
        listView.setEmptyView(emptyView);
    }

    private void checkLogin() {
        Session session = UserStorage.getSession(this);
        if (session != null) {
            // Every resume, including a return from login, reloads from the first page.
            page = 1;
            loadPage();
        } else {
            // Ask for login once; finish if the user comes back still logged out
            if (!loginRequested) {
                startActivity(new Intent(this, LoginActivity.class));
                loginRequested = true;
            } else {
                finish();
            }
        }
    }

    final void loadPage() {
        if (loadTask != null) {
            // cancel(true) stops the old task's onPostExecute from running, so a stale response
            // can't overwrite the adapter or page.
            loadTask.cancel(true);
        }
        loadTask = new RebateDetailLoadTask(this, page);
        loadTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_detail);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLogin();
    }

}
