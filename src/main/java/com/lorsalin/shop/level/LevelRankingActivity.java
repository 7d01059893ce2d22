/*
 * Screen with two tabs over one ListView: a ranking list filled by RankingTask and an upgrade list
 * filled by UpgradeTask. handleIntent reads the extra_show_type extra to decide which tabs are
 * visible and which starts selected, and type 2 also needs week and year. selectTab swaps the tab
 * styling and adapter and starts the matching task, and onStop cancels both tasks. The right title
 * button opens WeeklyHistoryActivity.
 */
package com.lorsalin.shop.level;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.BaseActivity;
import com.ui.view.ExceptionView;

import java.util.ArrayList;
import java.util.List;

public class LevelRankingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView banner;
    private View rankingTab;
    private View upgradeTab;
    private TextView rankingTitle;
    private TextView upgradeTitle;
    private ListView listView;
    ExceptionView exceptionView;
    RankingAdapter rankingAdapter;
    UpgradeAdapter upgradeAdapter;
    private int showType;
    /**
     * Read from the extras, where -1 means the extra was absent.
     */
    int week;
    int year;
    private RankingTask rankingTask;
    private UpgradeTask upgradeTask;
    List rankingItems = new ArrayList();
    List upgradeItems = new ArrayList();
    /**
     * Starting at -1, which matches no tab, makes the first selectTab call apply its styling even
     * for index 0.
     */
    int currentTab = -1;

    private void selectTab(int index) {
        // Selecting the tab that is already current does nothing, so repeated taps neither restyle
        // the tabs nor reload.
        if (index != currentTab) {
            currentTab = index;
            // Index 0 is the ranking tab and any other index is the upgrade tab; each branch gives
            // the chosen tab the select background, selected icon and white text, and the other
            // tab the normal set.
            if (currentTab == 0) {
                rankingTab.setSelected(true);
                rankingTab.setBackground(getResources().getDrawable(R.color.level_list_tab_select_bg));
                upgradeTab.setSelected(false);
                upgradeTab.setBackground(getResources().getDrawable(R.color.level_list_tab_normal_bg));
                Drawable upgradeNormalDrawable = getResources().getDrawable(R.drawable.ic_upgrade_normal);
                upgradeTitle.setCompoundDrawablesWithIntrinsicBounds(upgradeNormalDrawable, null, null, null);
                upgradeTitle.setTextColor(getResources().getColor(R.color.text_black_color));
                Drawable rankingSelectedDrawable = getResources().getDrawable(R.drawable.ic_level_ranking_selected);
                rankingTitle.setCompoundDrawablesWithIntrinsicBounds(rankingSelectedDrawable, null, null, null);
                rankingTitle.setTextColor(getResources().getColor(R.color.white));
                listView.setAdapter(rankingAdapter);
                initBaseViews();
            } else {
                rankingTab.setSelected(false);
                rankingTab.setBackground(getResources().getDrawable(R.color.level_list_tab_normal_bg));
                upgradeTab.setSelected(true);
                upgradeTab.setBackground(getResources().getDrawable(R.color.level_list_tab_select_bg));
                Drawable upgradeSelectedDrawable = getResources().getDrawable(R.drawable.ic_upgrade_selected);
                upgradeTitle.setCompoundDrawablesWithIntrinsicBounds(upgradeSelectedDrawable, null, null, null);
                upgradeTitle.setTextColor(getResources().getColor(R.color.white));
                Drawable rankingNormalDrawable = getResources().getDrawable(R.drawable.ic_level_ranking_normal);
                rankingTitle.setCompoundDrawablesWithIntrinsicBounds(rankingNormalDrawable, null, null, null);
                rankingTitle.setTextColor(getResources().getColor(R.color.text_black_color));
                listView.setAdapter(upgradeAdapter);
                loadUpgrade();
            }
        }
    }

    /**
     * Restarts the ranking load, cancelling any running ranking task first so that only the newest
     * one delivers its result.
     */
    final void initBaseViews() {
        cancelRanking();
        rankingTask = new RankingTask(this);
        rankingTask.execute(new Void[0]);
    }

    private void cancelRanking() {
        if (rankingTask != null) {
            rankingTask.cancel(true);
        }
    }

    /**
     * Same pattern as initBaseViews, for the upgrade list.
     */
    final void loadUpgrade() {
        cancelUpgrade();
        upgradeTask = new UpgradeTask(this);
        upgradeTask.execute(new Void[0]);
    }

    private void cancelUpgrade() {
        if (upgradeTask != null) {
            upgradeTask.cancel(true);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Reset so the selectTab call below always restyles, even when a new intent repeats the
        // current tab.
        currentTab = -1;
        // With a null intent, the fields keep their earlier values; showType is 0 on first use.
        if (intent != null) {
            showType = intent.getIntExtra("extra_show_type", 0);
            week = intent.getIntExtra("extra_week", -1);
            year = intent.getIntExtra("extra_year", -1);
            // finish() only schedules the close, so the tab setup below still runs for this call.
            if (showType == 2 && (week == -1 || year == -1)) {
                finish();
            }
        }
        // A showType of, say, 3 matches no branch, so currentTab stays -1 and no task starts.
        if (showType == 2) {
            rankingTab.setVisibility(View.GONE);
            upgradeTab.setVisibility(View.VISIBLE);
            selectTab(1);
        } else if (showType == 0) {
            rankingTab.setVisibility(View.VISIBLE);
            upgradeTab.setVisibility(View.VISIBLE);
            // selectTab(0) already starts the ranking load, and loadUpgrade fills the upgrade list
            // too, so both lists load at once.
            selectTab(0);
            loadUpgrade();
        } else if (showType == 1) {
            rankingTab.setVisibility(View.VISIBLE);
            upgradeTab.setVisibility(View.VISIBLE);
            // Mirror of type 0: selectTab(1) starts the upgrade load, and initBaseViews starts the
            // ranking load.
            selectTab(1);
            initBaseViews();
        }
    }

    @Override
    protected void initContent() {
        // The tabs and the banner sit in a list header, so they scroll with the rows.
        View headerView = View.inflate(this, R.layout.level_list_tab, null);
        rankingTitle = (TextView) headerView.findViewById(R.id.ranking_title);
        rankingTab = headerView.findViewById(R.id.ranking_tab);
        rankingTab.setOnClickListener(this);
        upgradeTitle = (TextView) headerView.findViewById(R.id.upgrade_title);
        upgradeTab = headerView.findViewById(R.id.upgrade_tab);
        upgradeTab.setOnClickListener(this);
        banner = (ImageView) headerView.findViewById(R.id.top_banner);
        banner.setOnClickListener(this);
        listView = new ListView(this);
        listView.setDividerHeight(0);
        listView.setSelector(getResources().getDrawable(R.color.translucent_color));
        listView.addHeaderView(headerView);
        View footerView = View.inflate(this, R.layout.level_ranking_list_footer, null);
        listView.addFooterView(footerView);
        listView.setBackground(getResources().getDrawable(R.color.level_list_bg));
        listView.setOnItemClickListener(new RankingItemClickListener(this));
        exceptionView = new ExceptionView(this);
        exceptionView.setRetryListener(new ExceptionRetryListener(this));
        listView.setEmptyView(exceptionView);
        rankingAdapter = new RankingAdapter(this);
        upgradeAdapter = new UpgradeAdapter(this);
        addContentView(listView);
        addContentView(exceptionView);
        setTitleText(getString(R.string.level_ranking_activity_title));
        setRightText(getString(R.string.level_weekly_history_title));
        // shareButton comes from BaseActivity; onClick makes it open the weekly history screen.
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == rankingTab) {
            selectTab(0);
        } else if (v == upgradeTab) {
            selectTab(1);
        } else if (v == shareButton) {
            Intent intent = new Intent(this, WeeklyHistoryActivity.class);
            startActivity(intent);
        } else if (v == banner) {

        }
    }

    @Override
    protected void onStop() {
        // Cancelling both tasks here keeps them from delivering results to a screen that is no
        // longer visible.
        super.onStop();
        cancelRanking();
        cancelUpgrade();
    }

}
