/*
 * Main screen hosting five tab fragments, tagged "255" to "259", in one content frame between a
 * title bar and a bottom tab bar. onCreate builds the bars, removes fragments restored from saved
 * state and lets handleIntent pick a tab. switchToTab then hides every tab fragment and shows, or
 * creates, the chosen one. The activity also observes three shared notifiers from
 * ObservableRegistry and forwards their events to updateHandler, and onDestroy clears the
 * registry.
 */
package com.lorsalin.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.app.account.UserStorage;
import com.app.countdown.CountdownManager;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.observable.LaunchNotifier;
import com.lorsalin.observable.ObservableRegistry;
import com.lorsalin.observable.SelectionNotifier;
import com.lorsalin.observable.TitleNotifier;
import com.lorsalin.shop.address.AddressRepository;
import com.lorsalin.shop.cart.BadgeManager;
import com.lorsalin.shop.message.CommandActivity;
import com.lorsalin.shop.message.MessageConfig2;
import com.lorsalin.shop.message.MessageService;
import com.ui.activity.DialogActivity;
import com.ui.activity.UserPrizeTipsActivity;
import com.ui.activity.WinTipsActivity;
import com.ui.discover.CartFragment;
import com.ui.discover.CountDownListFragment;
import com.ui.discover.DiscoverFragment;
import com.ui.discover.LuckyListFragment;
import com.ui.discover.ProfileFragment;
import com.ui.discover.ResultCallback;
import com.ui.discover.TabFragment;
import com.ui.view.BottomTabBar;
import com.ui.view.TabClickListener2;
import com.ui.view.TitleBarView;
import com.umeng.analytics.MobclickAgent;
import com.util.AnalyticsEvents;
import com.util.AppPreferences;
import com.util.AppUtils;
import com.util.Logger;
import com.util.UiHelper;
import com.util.UpdateChecker;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class MainActivity extends BaseFragmentActivity implements Observer {
    FrameLayout topFrame;
    private FrameLayout bottomFrame;

    TitleBarView titleBar;
    private BottomTabBar tabBar;

    /**
     * Decides whether a newly shown tab fragment is told onKeyboardShown or onKeyboardHidden.
     */
    boolean visible;

    /**
     * Tag of the tab shown last; it is -1 until the first switch, and both handleIntent and
     * onResume turn that into 255.
     */
    int currentIndex = -1;
    private int screenWidth;
    private int screenHeight;
    private boolean statsReported = false;
    private boolean loginChecked = false;

    private TabClickListener2 tabClickListener = new TabSelectListener(this);

    private Handler updateHandler = new MainHandler(this, Looper.getMainLooper());

    /**
     * Set by the first back press; a second back press while it is true finishes the activity.
     */
    boolean exitPending = false;

    /**
     * Hiding every tab first leaves only the chosen one visible; showFragment also stores the
     * index in currentIndex.
     */
    final void switchToTab(int index) {
        hideFragments();
        showFragment(index, 0);
    }

    /**
     * Reuses the fragment tagged with the index when the manager has one; otherwise it builds a
     * TabFragment for the matching class and adds it under that tag. An index outside 255 to 259
     * gets the LuckyListFragment class but keeps its own tag.
     */
    private void showFragment(int index, int orderId) {
        Logger.debug("MainActivity", "[showFragment] index: " + index);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag("" + index);
        if (fragment == null) {
            TabFragment tabFragment;
            if (255 == index) {
                tabFragment = TabFragment.newInstance(this, LuckyListFragment.class, null, index);
            } else if (256 == index) {
                tabFragment = TabFragment.newInstance(this, CountDownListFragment.class, null, index);
            } else if (257 == index) {
                tabFragment = TabFragment.newInstance(this, DiscoverFragment.class, null, index);
            } else if (258 == index) {
                tabFragment = TabFragment.newInstance(this, CartFragment.class, null, index);
            } else if (259 == index) {
                tabFragment = TabFragment.newInstance(this, ProfileFragment.class, null, index);
            } else {
                tabFragment = TabFragment.newInstance(this, LuckyListFragment.class, null, index);
            }

            // A new fragment is linked to the title bar where it supports it: as the bar's edit
            // callback, or with the bar as its cart listener.
            if (tabFragment instanceof ResultCallback) {
                titleBar.setEditListener((ResultCallback) tabFragment);
            }

            if (tabFragment instanceof CartFragment) {
                ((CartFragment) tabFragment).setCartListener(titleBar);
            }

            transaction.add(R.id.main_content_frame, tabFragment, "" + index);
            fragment = tabFragment;
        }

        Logger.debug("MainActivity", "[showFragment] name: " + fragment);
        transaction.show(fragment);
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, where a plain commit would throw.
        transaction.commitAllowingStateLoss();

        currentIndex = index;
        // The shown fragment is told the current keyboard state every time it is shown.
        if (fragment instanceof TabFragment) {
            if (visible) {
                ((TabFragment) fragment).onKeyboardShown();
            } else {
                ((TabFragment) fragment).onKeyboardHidden();
            }
        }

        AnalyticsEvents.logFragmentShow(this, BottomTabBar.tabNameForId(index));

        // The profile tab, 259, posts HideViewTask 1 ms later instead of showing the top frame and
        // setting a title.
        if (index == 259) {
            UiHelper.postDelayed(new HideViewTask(this), 1L);
        } else {
            topFrame.setVisibility(View.VISIBLE);
            updateTitle();
        }
    }

    /**
     * Picks the tab from extra_index, keeping the current tab when the extra is missing and
     * falling back to 255 when there is none; for example, a plain launch intent gives -1 and then
     * 255.
     */
    private void handleIntent(Intent intent) {
        int index = -1;
        int orderId = 0;
        String action = null;
        if (intent != null) {
            index = intent.getIntExtra("extra_index", currentIndex);
            action = intent.getAction();
        }

        if (index == -1) {
            index = 255;
        }

        orderId = intent != null ? intent.getIntExtra("extra_order", 0) : 0;
        // An order id is acted on only for tab 255, through a ShowFragmentTask posted 20 ms later.
        if (orderId != 0 && index == 255) {
            UiHelper.postDelayed(new ShowFragmentTask(this, orderId), 20L);
        }

        tabBar.setSelect(index);
        titleBar.setSelect(index);
        switchToTab(index);

        // A command action is forwarded as it is: the three command extras are copied into an
        // intent for CommandActivity. action is null whenever intent is null, so intent is
        // non-null here.
        if ("com.as.treasure.snatch.shop.ACTION_EXECUTE_COMMAND".equals(action)) {
            Intent commandIntent = new Intent(this, CommandActivity.class);
            String command = intent.getStringExtra("extra_command");
            String title = intent.getStringExtra("extra_title");
            String content = intent.getStringExtra("extra_content");

            commandIntent.putExtra("extra_command", command);
            commandIntent.putExtra("extra_title", title);
            commandIntent.putExtra("extra_content", content);

            startActivity(commandIntent);
        }
    }

    final void showWinTips(String goodsDesc) {
        Intent intent = new Intent(this, WinTipsActivity.class);
        intent.putExtra("KEY_GOODSEDS", goodsDesc);
        startActivity(intent);
    }


    /**
     * Registers this activity with the shared LaunchNotifier, TitleNotifier and SelectionNotifier,
     * after which update receives each publish; the registry creates any notifier that is missing.
     */
    private void observeModels() {
        LaunchNotifier notifier = (LaunchNotifier)ObservableRegistry.getInstance().getObservable(LaunchNotifier.class);
        notifier.addObserver(this);

        TitleNotifier model = (TitleNotifier)ObservableRegistry.getInstance().getObservable(TitleNotifier.class);
        model.addObserver(this);

        SelectionNotifier notifier2 = (SelectionNotifier)ObservableRegistry.getInstance().getObservable(SelectionNotifier.class);
        notifier2.addObserver(this);
    }

    /**
     * Upgrade steps keyed on the stored and installed version codes: coming from 11 resyncs
     * addresses, and any upgrade from a positive code to 13 marks the progress and compute guides
     * as already shown. An upgrade from 11 to 13 runs both.
     */
    private void onVersionChanged(int oldVersion, int newVersion) {
        if (oldVersion == 11) {
            AddressRepository.getInstance().syncAddresses(this);
        }

        if (oldVersion > 0 && newVersion == 13) {
            AppPreferences.setProgressGuideShown(this, true);
            AppPreferences.setComputeGuideShown(this, true);
        }
    }

    final void showDialog() {
        Intent intent = new Intent(this, DialogActivity.class);
        intent.putExtra("dialog_type", 3);
        startActivity(intent);
    }

    /**
     * Must run before setupViews, which adds the bars into these frames.
     */
    private void bindViews() {
        topFrame = (FrameLayout)findViewById(R.id.top_frame);
        bottomFrame = (FrameLayout)findViewById(R.id.bottom_frame);
    }

    private void setupViews() {
        titleBar = new TitleBarView(this);
        topFrame.addView(titleBar);

        tabBar = new BottomTabBar(this);
        tabBar.setOnItemClickerListener(tabClickListener);
        bottomFrame.addView(tabBar);

        View keyboardView = findViewById(R.id.main_frame);
        keyboardView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, keyboardView));
    }

    /**
     * Looks up tags 255 to 259 (i + 255 for i from 0 to 4) and hides each fragment it finds in a
     * transaction of its own; missing tabs are skipped.
     */
    private void hideFragments() {
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < 5; ++i) {
            Fragment fragment = manager.findFragmentByTag(String.valueOf(i + 255));
            if (fragment != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.hide(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Uses the same tags, 255 to 259, as hideFragments, but removes each fragment found, so
     * fragments restored from a saved state are built again by handleIntent.
     */
    private void showFragments() {
        FragmentManager manager = getSupportFragmentManager();
        for(int i = 0; i < 5; ++i) {
            Fragment fragment = manager.findFragmentByTag(String.valueOf(i + 255));
            if (fragment != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
        }
    }

    /**
     * Returns the fragment tagged with currentIndex, or null when there is none, such as while
     * currentIndex is still -1, or when that fragment is not a TabFragment.
     */
    final TabFragment getCurrentFragment() {
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag("" + currentIndex);
        return fragment instanceof TabFragment ? (TabFragment) fragment : null;
    }

    /**
     * Measures the display only when no width has been stored yet, then saves both sizes; when a
     * width is already stored, the two fields are not assigned here.
     */
    private void readScreenSize() {
        int preWidth = AppPreferences.getScreenDisplayWidth(this);
        if (preWidth == 0) {
            Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
            Logger.info("MainActivity", String.format("mScreenWidth:%d--mScreenHeight:%d", screenWidth, screenHeight));
            AppPreferences.setScreenDisplayHeight(this, screenHeight);
            AppPreferences.setScreenDisplayWidth(this, screenWidth);
        }
    }

    private void dumpState() {
        Log.e("MainActivity", "[dumpActivity] mCurrentIndex: " + currentIndex);
    }

    private void stopMessageService() {
        MessageConfig2.setLastExit(this, System.currentTimeMillis());
        startService(new Intent(this, MessageService.class));
    }

    final void openPrizeTips() {
        startActivity(new Intent(this, UserPrizeTipsActivity.class));
    }

    /**
     * The count is read before it is incremented: with 4 stored, 5 is saved and sent as __ct__,
     * while the log line shows 4. Upgrade steps run only when the installed version code exceeds
     * the stored one, and saving the new code afterwards makes them run once per upgrade.
     */
    private void recordAppRun() {
        int count = AppPreferences.getApkRunCount(this);
        int version = AppPreferences.getAppVersion(this);
        AppPreferences.setApkRunCount(this, count + 1);
        AppPreferences.saveAppVersion(this);

        Logger.debug("MainActivity", String.format("AppVersion: %s, AppRunCount: %s", version, count));
        HashMap<String, String> map = new HashMap();
        map.put("__ct__", String.valueOf(count + 1));
        MobclickAgent.onEvent(this, "App_Run_Count", map);

        int oldVersion = AppPreferences.getShopVersionCode(this), newVersion = AppUtils.getVersionCode(this);
        if (newVersion > oldVersion) {
            onVersionChanged(oldVersion, newVersion);
            AppPreferences.setShopVersionCode(this, newVersion);
        }
    }

    /**
     * Only tabs 255 to 259 have titles; any other index leaves the title bar text unchanged.
     */
    public void updateTitle() {
        switch (currentIndex) {
            case 255:
                titleBar.setTitleText(R.string.app_name);
                break;
            case 256:
                titleBar.setTitleText(R.string.item_count_down_list);
                break;
            case 257:
                titleBar.setTitleText(R.string.discover);
                break;
            case 258:
                titleBar.setTitleText(R.string.item_cart_list);
                break;
            case 259:
                titleBar.setTitleText(R.string.item_profile);
                break;
        }
    }

    /**
     * Order matters here: bindViews must come before setupViews, the bars must exist before
     * handleIntent selects a tab, and showFragments removes restored tab fragments before
     * handleIntent adds fresh ones.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Logger.debug("MainActivity", "onCreate MainActivity......");
        CountdownManager.getInstance().start();

        readScreenSize();
        bindViews();
        setupViews();
        showFragments();
        handleIntent(this.getIntent());
        observeModels();

        UserStorage.getUser(this);

        MessageConfig2.recordFirstLaunch(this);
        BadgeManager.getInstance().attach(this);
        recordAppRun();
    }

    /**
     * Records the exit and starts MessageService before the superclass teardown; clearing the
     * registry detaches this activity and every other observer from the shared notifiers.
     */
    @Override
    protected void onDestroy() {
        stopMessageService();
        super.onDestroy();
        Logger.debug("MainActivity", "onDestroy MainActivity......");

        CountdownManager.getInstance().stop();
        ObservableRegistry.getInstance().clearObservables();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean backPressed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses are needed to leave: the first one only sets exitPending and shows
            // a toast.
            if (exitPending) {
                finish();
            } else {
                exitPending = true;
                Toast.makeText(this, R.string.main_back_quit_tips_string, Toast.LENGTH_SHORT).show();
            }

            // A ResetFlagTask is posted 1000 ms after every back press, whether or not that press
            // finished the activity.
            new Handler().postDelayed(new ResetFlagTask(this), 1000L);

            backPressed = true;
        } else {
            backPressed = super.onKeyDown(keyCode, event);
        }
        return backPressed;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("MainActivity", "onPause MainActivity......");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
        dumpState();
        // A negative index is replaced by 255 before switching; handleIntent in onCreate normally
        // sets it first.
        switchToTab(currentIndex < 0 ? 255 : currentIndex);
        Logger.debug("MainActivity", "onResume MainActivity: " + currentIndex);

        // Runs at most once per instance, and only when MessageConfig2 has no last register time.
        // Without a session, RefreshTask is posted after 1000 to 4000 ms in whole seconds; for
        // example, Math.random() returning 0.6 gives (int)2.4 + 1 = 3, so 3000 ms.
        if (!loginChecked && MessageConfig2.getLastRegister(this) == 0) {
            loginChecked = true;

            if (UserStorage.getSession(this) == null) {
                UiHelper.postDelayed(new RefreshTask(this), (long) (1000.0 * ((int)(Math.random() * 4.0)
                        + 1)));
            }
        }

        // The update check runs only on the first resume of each instance.
        if (!statsReported) {
            UpdateChecker.checkUpdateOnLaunch(this);
            statsReported = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("MainActivity", "onStop MainActivity......");
    }

    /**
     * update runs on whichever thread called publish, so the work is handed to updateHandler as
     * messages: the title as obj with what 3841, and an empty message 3842 for a selection.
     * LaunchNotifier events are ignored.
     */
    @Override
    public void update(Observable observable, Object object) {
        if (observable instanceof LaunchNotifier) {
            // launch events need no handling here
        } else if (observable instanceof TitleNotifier) {
            String title = ((TitleNotifier)observable).getTitle();
            Message m = Message.obtain();
            m.what = 3841;
            m.obj = title;
            updateHandler.sendMessage(m);
        } else if (observable instanceof SelectionNotifier) {
            updateHandler.sendEmptyMessage(3842);
        }
    }
}
