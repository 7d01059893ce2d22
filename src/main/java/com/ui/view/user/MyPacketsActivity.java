package com.ui.view.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.data.repository.PagedResult;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.activity.RedPacketsFAQActivity;
import com.ui.view.ExceptionView;
import com.ui.view.TabListener;
import com.ui.view.TabSelectView;

/**
 * Coupon screen with two tabs. Index 0 is usable coupons and index 1 is unusable ones, and each
 * index has its own task, adapter and paging state in the parallel arrays below.
 */
public class MyPacketsActivity extends Activity implements View.OnClickListener, com.pulltorefresh.t {
    //标题
    protected TextView titleView;
    //分享
    protected View shareView;
    //分享按钮
    protected ImageView shareImage;
    //返回
    protected View backView;
    //抵用券列表
    protected PullToRefreshListView listView;
    //空视图
    protected ExceptionView emptyView;
    //抵用券可用，不可用之间切换的标签
    protected TabSelectView tabSelectView;
    //当前页
    int page;

    private TabListener tabListener = new MyPacketsPageListener(this);
    //抵用券获取异步任务
    private MyPacketsTabLoadTask[] loadTasks = new MyPacketsTabLoadTask[2];
    //适配器
    MyPacketsAdapter[] adapters = new MyPacketsAdapter[2];
    //store result of the loading tasks
    PagedResult[] states = new PagedResult[2];//加载状态


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must provide tab, title, share_image, share, back, content_list and
        // emptyView. initViews casts each one without a null check.
        setContentView(R.layout.user_buy_history);
        initViews();//初始化视图
    }

    private void initViews() {
        //切换标签
        tabSelectView = (TabSelectView) findViewById(R.id.tab);
        //切换监听
        tabSelectView.setOnItemSelectListener(tabListener);
        //切换标签文字
        tabSelectView.setTabs(new int[] { R.string.usefull_red_packets, R.string.useless_red_packets },R.color.text_red_color,R.color.text_gray_color);
        //抵用券标题
        titleView = (TextView) findViewById(R.id.title);
        //标题文字
        titleView.setText(getString(R.string.my_red_packets));
        //使用说明按钮
        shareImage = (ImageView) findViewById(R.id.share_image);
        Drawable shareDrawable = getResources().getDrawable(R.drawable.share_comment_icon);
        // SRC_IN tints the icon's opaque pixels white and keeps its alpha shape.
        shareDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        //按钮图片
        shareImage.setImageDrawable(shareDrawable);
        shareView = findViewById(R.id.share);
        shareView.setVisibility(View.VISIBLE);
        shareView.setOnClickListener(this);
        //返回
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        //抵用券列表
        listView = (PullToRefreshListView) findViewById(R.id.content_list);
        //item点击监听
        listView.setOnItemClickListener(new MyPacketsItemClickListener(this));
        //下拉，上拉监听
        listView.setOnRefreshListener(this);
        //空视图初始化
        initEmptyView();
        //空视图
        listView.setEmptyView(emptyView);
        ((ListView) listView.getRefreshableView()).setSelector(R.color.translucent_color);
        //初始化抵用券数据
        initData();
    }
    //初始化空视图
    private void initEmptyView() {
        // Runs before listView.setEmptyView in initViews, which needs this field to be set.
        emptyView = (ExceptionView) findViewById(R.id.emptyView);
        emptyView.setActionCallback(new MyPacketsEmptyCallback(this));
    }
    /**
     * 初始化抵用券数据
     */
    protected void initData() {
        //初始化请求信息
        PagedResult state = new PagedResult();
        // Each tab keeps its own PagedResult and asks for its coupon status: 1 for the first tab,
        // 6 for the second. Both start at page 0, so the first request is page 1.
        state.status = 1;
        //保存请求信息
        states[0] = state;
        //初始化请求信息
        PagedResult state2 = new PagedResult();
        state2.status = 6;
        //保存请求信息
        states[1] = state2;
        //初始化抵用券适配器
        adapters[0] = new MyPacketsAdapter(this);
        // Both tabs start loading here, before any tab is selected.
        adapters[1] = new MyPacketsAdapter(this);
        //加载有效抵用券数据
        loadPage(0, false);
        //加载无效抵用券数据
        loadPage(1, false);
        //显示第一页
        tabSelectView.setSelection(0);
    }
    /**
     * 关闭
     */
    protected void close() {
        // PayPacketsActivity overrides this to return the selected coupon as a result before
        // finishing.
        finish();
    }
    @Override
    public void onClick(View v) {
        // Views are matched by identity, so only backView and shareView react. Other views are
        // ignored.
        if (v == backView) {
            //返回
            close();
        } else if (v == shareView) {
            //使用说明
            startActivity(new Intent(this, RedPacketsFAQActivity.class));
        }
    }
    /**
    * 加载抵用券数据
    * @param index 标签页序号
    * @param loadNext 是否加载下一页
    */
    void loadPage(final int index, final boolean loadNext) {
        //取出当前页面的异步数据加载任务
        MyPacketsTabLoadTask currentTask = loadTasks[index];
        // Only this tab's previous task is cancelled; the other tab's load keeps running.
        if (currentTask != null) {
            //假如任务正在执行，则取消当前任务
            currentTask.cancel(true);
        }
        //抵用券状态
        PagedResult state = states[index];
        // A fresh load zeroes page so paging restarts (page 1 clears the list). Loading the next
        // page keeps it.
        if (!loadNext) {//把分页数据制空
            state.page = 0;
        }
        //创建新的抵用券获取异步任务
        currentTask = new MyPacketsTabLoadTask(this,index);
        //执行新的任务
        currentTask.execute(new Void[0]);
        //绑定新的异步任务
        loadTasks[index] = currentTask;
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(com.pulltorefresh.l refreshView) {
        // The page field is used here as the tab index. loadPage indexes loadTasks and states with
        // it, so it must stay 0 or 1.
        loadPage(page, false);
    }
    /**
     * 上拉加载下一页
     */
    @Override
    public void onPullUpToRefresh(com.pulltorefresh.l refreshView) {
        loadPage(page, true);
    }
}
