/*
 * Shows a user's profile banner above three tabbed lists (buy, lucky and show lists) for a user id
 * passed in the launching intent. onCreate reads the name, id and avatar extras and starts a
 * background load, then builds the banner and the tabs. showTab lazily creates each list view once
 * and refreshes it for the current id. A new intent re-reads the extras and resets the banner and
 * the first tab, and onStop cancels any pending load.
 */
package com.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.as.treasure.snatch.shop.R;
import com.ui.view.TabListener;
import com.ui.view.TabSelectView;
import com.ui.view.user.UserBuyHistoryView;
import com.ui.view.user.UserProfileBanner;
import com.ui.view.user.UserShowListView;
import com.ui.view.user.WinHistoryView;
import com.umeng.analytics.MobclickAgent;

public class UserCenterActivity extends Activity implements View.OnClickListener {

    /**
     * The simple class name, used as the analytics page name in onResume and onPause.
     */
    private static final String TAG = UserCenterActivity.class.getSimpleName();

    UserProfileBanner profileView;
    private LinearLayout frameProfile;
    private TabSelectView tabSelectView;
    private LinearLayout frameContent;

    private UserBuyHistoryView buyListView;
    private WinHistoryView luckyListView;
    private UserShowListView showListView;

    private String userName;
    String userId;
    private String userAvatar;

    int selectedTab;

    private UserCenterLoadTask userInfoTask;

    private TabListener tabSelectListener = new UserCenterTabListener(this);

    private void initBackButton() {
        FrameLayout backButton = (FrameLayout) findViewById(R.id.back);
        backButton.setOnClickListener(new UserCenterCloseListener(this));
    }

    /**
     * Index 0, 1 or 2 picks the buy, lucky or show list. Each view is created and added to
     * frameContent on first use, then gets the current userId and a refresh on every call. Any
     * other index leaves every list hidden.
     */
    void showTab(int index) {
        hideAllTabs();
        switch (index) {
            case 0:
                if (buyListView == null) {
                    buyListView = new UserBuyHistoryView(this);
                    frameContent.addView(buyListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                buyListView.setUid(userId);
                buyListView.refresh();
                buyListView.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (luckyListView == null) {
                    luckyListView = new WinHistoryView(this);
                    frameContent.addView(luckyListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                luckyListView.setUid(userId);
                luckyListView.refresh();
                luckyListView.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (showListView == null) {
                    showListView = new UserShowListView(this);
                    frameContent.addView(showListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                showListView.setUid(userId);
                showListView.refresh();
                showListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A null intent skips both the extras and the load and leaves the fields as they were; a
     * missing extra sets its field to null.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            userName = intent.getStringExtra("UserCenterActivity.KEY_USER_NAME");
            userId = intent.getStringExtra("UserCenterActivity.KEY_USER_ID");
            userAvatar = intent.getStringExtra("UserCenterActivity.KEY_USER_AVATAR");
            loadUserInfo();
        }
    }

    private void initViews() {
        frameProfile = (LinearLayout) findViewById(R.id.frame_profile);
        tabSelectView = (TabSelectView) findViewById(R.id.tab);
        frameContent = (LinearLayout) findViewById(R.id.frame_content);
        // These must follow the findViewById calls, because both helpers add to or configure the
        // views found above.
        initProfileView();
        initTabs();
    }

    private void initProfileView() {
        profileView = new UserProfileBanner(this);
        // Relies on handleIntent having run earlier in onCreate, so the extras are already set.
        profileView.setUserInfo(userName, userId, userAvatar);
        frameProfile.addView(profileView);
    }

    private void initTabs() {
        tabSelectView.setOnItemSelectListener(tabSelectListener);
        tabSelectView.setTabs(new int[]{R.string.me_buy_list, R.string.me_lucky_list, R.string.user_show_list},
                R.color.text_red_color, R.color.text_gray_color);
        tabSelectView.selectTab(0);
        tabSelectView.setDividerVisibility(View.VISIBLE);
    }

    private void hideAllTabs() {
        if (buyListView != null) {
            buyListView.setVisibility(View.GONE);
        }
        if (luckyListView != null) {
            luckyListView.setVisibility(View.GONE);
        }
        if (showListView != null) {
            showListView.setVisibility(View.GONE);
        }
    }

    private void loadUserInfo() {
        // Any earlier task is cancelled first, so only the load for the latest intent runs. A
        // fresh task is made each time because an AsyncTask can execute only once.
        cancelUserInfoTask();
        userInfoTask = new UserCenterLoadTask(this);
        userInfoTask.execute();
    }

    private void cancelUserInfoTask() {
        if (userInfoTask != null) {
            // cancel(true) may interrupt the worker thread. The field is kept, and cancelling a
            // task that has already finished has no effect.
            userInfoTask.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // Extras are read before initViews so the profile banner is built with them.
        handleIntent(getIntent());
        initBackButton();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops a load that is still running once the screen is no longer visible.
        cancelUserInfoTask();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        // handleIntent only updates fields, so the existing banner must be given the new user
        // explicitly, and the tabs are reset to the first list.
        profileView.setUserInfo(userName, userId, userAvatar);
        tabSelectView.selectTab(0);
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
}
