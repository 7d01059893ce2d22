/*
 * Startup screen shown before MainActivity. onCreate stores the distribution channel for analytics
 * and registers for push, tagging login state and channel. It then either shows the active start
 * page for its clamped stay time or, when the guide is still needed, pages through four guide
 * images before moving on. Both paths end in gotoMain, which starts MainActivity and finishes this
 * screen; a click handled by onClick cancels every pending step and only finishes.
 */
package com.lorsalin.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.startpage.StartPage;
import com.lorsalin.shop.startpage.StartPageManager;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.util.AppPreferences;
import com.util.AppUtils;
import com.util.DeviceInfo;
import com.util.Logger;
import com.util.UiHelper;

public class LoadingActivity extends Activity implements View.OnClickListener {
    private static final String TAG = LoadingActivity.class.getSimpleName();

    /**
     * Package-private so that GuideHandler and SplashLayoutListener can reach these views; pager
     * and pagerAdapter stay null until showGuidePages runs.
     */
    ViewPager pager;
    ImagePagerAdapter pagerAdapter;
    ImageView logoView;
    TextView skipView;

    /**
     * Delayed steps live in two queues, the two runnables on UiHelper's handler and the paging
     * messages on handler, which is why cancelling has to touch both.
     */
    private Runnable toMainRunnable = new GotoMainRunnable(this);
    private Runnable showGuideRunnable = new ShowGuideRunnable(this);
    private Handler handler = new GuideHandler(this, Looper.getMainLooper());

    /**
     * A channel stored earlier wins; otherwise it is read from AppUtils and saved, so every later
     * launch reports the same channel.
     */
    private void initChannel() {
        String channel = AppPreferences.getChannelConfig(this);
        if (TextUtils.isEmpty(channel)) {
            channel = AppUtils.getChannelName(this);
            AppPreferences.setChannelConfig(this, channel);
        }
        AnalyticsConfig.setChannel(channel);
        AnalyticsConfig.enableEncrypt(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
    }

    final void scheduleMainJump(long delayMillis) {
        UiHelper.getHandler().postDelayed(toMainRunnable, delayMillis);
    }

    /**
     * Registers with the user id when a session exists, and keeps exactly one of the Login and
     * unLogin tags set to match the session state.
     */
    private void registerPush() {
        Context context = this.getApplicationContext();
        Session session = UserStorage.getSession(this);
        if (session != null) {
            XGPushManager.registerPush(context, session.getUserId());
            XGPushManager.deleteTag(this, "unLogin");
            XGPushManager.setTag(this, "Login");
        } else {
            XGPushManager.registerPush(context);
            XGPushManager.setTag(this, "unLogin");
            XGPushManager.deleteTag(this, "Login");
        }

        // Adds the device tag, removes one fixed release tag and adds the channel tag, repeating
        // initChannel's lookup so that an empty stored channel still gets saved.
        String displayTag = DeviceInfo.getPushTag(this);
        XGPushManager.deleteTag(this, "2.4.3_release");
        XGPushManager.setTag(this, displayTag);

        String channelName = AppPreferences.getChannelConfig(this);
        if (TextUtils.isEmpty(channelName)) {
            channelName = AppUtils.getChannelName(this);
            AppPreferences.setChannelConfig(this, channelName);
        }

        XGPushManager.setTag(this, channelName);
    }

    private void scheduleGuide(long delayMillis) {
        UiHelper.getHandler().postDelayed(showGuideRunnable, delayMillis);
    }

    /**
     * Removes pending paging messages so that GuideHandler cannot move the pager after this screen
     * has finished.
     */
    final void gotoMain() {
        Logger.debug(TAG, "goto Main Activity......");
        handler.removeMessages(1);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void initViews() {
        logoView = (ImageView)findViewById(R.id.loading_img);
        skipView = (TextView)findViewById(R.id.jump);

        StartPageManager manager = StartPageManager.getInstance();

        // page may be null; SplashLayoutListener then loads the default loading image instead.
        StartPage page = manager.findActivePage(getApplicationContext());
        logoView.getViewTreeObserver().addOnGlobalLayoutListener(
                new SplashLayoutListener(this, page, manager)
        );
        logoView.setVisibility(View.VISIBLE);

        // Returning users wait the clamped stay time for the page before the jump; otherwise the
        // guide starts after 1000 ms.
        if (!AppPreferences.isSplashNeeded(this)) {
            scheduleMainJump(StartPageManager.clampStayTime(page));
        } else {
            scheduleGuide(1000);
        }
    }

    /**
     * Shows the pager over the splash and fills it with four fixed drawables before the paging
     * messages start.
     */
    final void showGuidePages() {
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setVisibility(View.VISIBLE);
        pagerAdapter = new ImagePagerAdapter(this, this);
        int[] imageIds = new int[]{
                R.drawable.splash_1,
                R.drawable.splash_2,
                R.drawable.splash_3,
                R.drawable.splash_4
        };
        pagerAdapter.setImageIds(imageIds);
        pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // GuideHandler pages on from page 0, one page every 3000 ms.
        handler.sendMessage(handler.obtainMessage(1, 0, 0));
    }

    @Override
    public void onClick(View v) {
        // The pending posts and guide messages are removed before finishing, or gotoMain,
        // showGuidePages or guide paging could still run afterwards.
        UiHelper.getHandler().removeCallbacks(toMainRunnable);
        UiHelper.getHandler().removeCallbacks(showGuideRunnable);
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading);
        Logger.debug(TAG, "start Loading Activity...");

        initChannel();
        registerPush();
        initViews();
    }

    /**
     * Back is consumed so the user cannot leave during startup; other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Each resume logs one AppStart event and starts the page timer that onPause ends.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "AppStart");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
