/*
 * Screen that lists the user's level rewards under a header view. initViews builds the list and
 * starts LoadLevelTask. Clicking an item with status 1 starts a ClaimRewardTask for it, and a
 * successful claim updates levelInfo and the adapter and then shows the coupon dialog. onStop
 * cancels both loads and claims.
 */
package com.lorsalin.shop.level;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ExceptionView;
import com.ui.view.MessageDialog;

import java.util.HashMap;
import java.util.Map;

public class MyLevelActivity extends Activity implements LevelItemListener {
    private ListView listView;
    MyLevelHeaderView header;
    private View footer;
    ExceptionView emptyView;
    MyLevelAdapter adapter;
    private LoadLevelTask loadTask;
    /**
     * Starts as an empty LevelInfo whose items are null until they are filled, so
     * ClaimRewardTask's null checks never meet a null levelInfo here.
     */
    LevelInfo levelInfo = new LevelInfo();
    /**
     * Maps an item id to the latest claim task for that item, so claims on different items run
     * side by side, while a repeated claim on one item replaces the earlier task.
     */
    private Map claimTasks = new HashMap();

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.my_level_title);
        findViewById(R.id.back).setOnClickListener(new MyLevelCloseListener(this));
        listView = (ListView) findViewById(R.id.list);
        header = new MyLevelHeaderView(this);
        footer = View.inflate(this, R.layout.my_level_footer, null);
        listView.addHeaderView(header);
        listView.addFooterView(footer);
        listView.setDividerHeight(0);
        listView.setSelector(getResources().getDrawable(R.color.translucent_color));
        emptyView = (ExceptionView)findViewById(R.id.empty_view);
        emptyView.setRetryListener(new MyLevelStatusListener(this));
        listView.setEmptyView(emptyView);
        adapter = new MyLevelAdapter(this);
        listView.setAdapter(adapter);
        loadLevel();
    }

    private void claimReward(int itemId) {
        // A second tap on the same item cancels the first claim before starting another. Entries
        // are only ever put, never removed, so cancelClaims also calls cancel on tasks that
        // already finished, which has no effect on them.
        ClaimRewardTask prevTask = (ClaimRewardTask) claimTasks.get(itemId);
        if (prevTask != null) {
            prevTask.cancel(true);
        }
        ClaimRewardTask task = new ClaimRewardTask(this, itemId);
        task.execute(new Void[0]);
        claimTasks.put(itemId, task);
    }

    final void loadLevel() {
        cancelLoad();
        loadTask = new LoadLevelTask(this);
        loadTask.execute(new Void[0]);
    }

    private void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    private void cancelClaims() {
        for (Object obj : claimTasks.values()) {
            ClaimRewardTask task = (ClaimRewardTask) obj;
            task.cancel(true);
        }
    }

    final void showCouponDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.level_coupon_receive_success);
        dialog.setNegativeTextRes(R.string.level_coupon_receive_button);
        dialog.setNegativeBackground(R.drawable.selector_btn_with_red_color);
        dialog.setNegativeListener(new MyPacketsClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onLevelItemClick(LevelItem info) {
        // Only items with status 1 start a claim; a successful claim moves the item to status 2,
        // so later taps on it do nothing.
        if (info.status == 1) {
            claimReward(info.itemId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_level);
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelLoad();
        cancelClaims();
    }
}
