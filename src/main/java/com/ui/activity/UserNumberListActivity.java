package com.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.app.account.GameResult;
import com.as.treasure.snatch.shop.R;
import com.data.repository.PageListener;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.adapter.UserBuyRecordAdapter;
import com.ui.view.NumberListHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * All purchases (with their numbers) that one user made in one activity. Opened with a GameResult
 * under "Extra"; its title, when set, is another user's id, whose records are shown instead of
 * the signed-in user's.
 */
public class UserNumberListActivity extends Activity {
    String userIdOverride;
    /** The activity id. */
    String gid;
    /** Goods name and term, handed to the adapter for the number screen. */
    String goodsTitle;
    int term;
    List items = new ArrayList();
    UserBuyRecordAdapter adapter;
    PullToRefreshListView refreshLayout;
    int page = 1;
    private UserNumberListLoadTask loadTask;
    private PageListener pageListener = new UserNumberListPageListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_number_list_activity);
        Intent intent = getIntent();
        GameResult result = intent == null ? null : (GameResult) intent.getSerializableExtra("Extra");
        if (result == null || result.gameInfo == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(result.title)) {
            userIdOverride = result.title;
        }
        gid = result.gameInfo.id;
        term = result.gameInfo.term;
        goodsTitle = result.gameInfo.goods == null ? "" : result.gameInfo.goods.title;

        ((TextView) findViewById(R.id.title)).setText(userIdOverride == null
                ? R.string.check_my_number : R.string.check_user_number);
        findViewById(R.id.back).setOnClickListener(new UserNumberListBackListener(this));

        refreshLayout = (PullToRefreshListView) findViewById(R.id.list_view);
        NumberListHeaderView header = new NumberListHeaderView(this);
        int count = result.myOrder == null ? 0 : result.myOrder.numCount;
        header.setHeaderData(goodsTitle, term, count);
        ((ListView) refreshLayout.getRefreshableView()).addHeaderView(header);
        adapter = new UserBuyRecordAdapter(this);
        adapter.setData(items, goodsTitle, term, gid);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new UserNumberListRefreshListener(this));
        refreshLayout.setOnPullEventListener(new UserNumberListStateListener(this));
        loadPage(1);
    }

    /**
     * Only one load runs at a time; a new one cancels the one before.
     */
    final void loadPage(int page) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new UserNumberListLoadTask(this);
        loadTask.setPage(page);
        loadTask.setListener(pageListener);
        loadTask.execute();
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }
}
