/*
 * Hosts the show-order list page. onCreate sets the layout, wires the title and back button, then
 * builds a LuckyShowListView in code, adds it to root_layout at full size and logs a page visit.
 * The list is pointed at the goods_id from the launching intent. Page analytics are paired across
 * onResume and onPause, using the class's simple name as the page name.
 */
package com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.ui.view.user.LuckyShowListView;
import com.umeng.analytics.MobclickAgent;
import com.util.AnalyticsEvents;

/**
 * 晒单列表页
 */
public class UserShowListActivity extends Activity  {
	private static final String TAG = UserShowListActivity.class.getSimpleName();

    private LinearLayout rootLayout;
    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_user_show_list );

        initHeader();
        initContent();

        // 用户访问晒单列表统计
        AnalyticsEvents.logUserShaidanShow(this);
    }
    
    /**
     * 初始化头部
     */
    private void initHeader() {
        TextView title = ( TextView ) findViewById( R.id.title );
        title.setText( R.string.title_show_main_title );
        FrameLayout backBtn = (FrameLayout) findViewById( R.id.back );
        backBtn.setOnClickListener(new UserShowListBackListener(this));
    }

    /**
     * 初始化数据区域
     */
    private void initContent() {
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LuckyShowListView luckyShowListView = new LuckyShowListView(this);
        rootLayout.addView(luckyShowListView, params);
        // setCursor runs after addView, and gets 0 when the intent carries no goods_id.
        luckyShowListView.setCursor(getIntent().getIntExtra("goods_id", 0));
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd(TAG); 
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟页面统计
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}
