/*
 * Coupon picker shown during payment; it reuses MyPacketsActivity's screen but replaces its data
 * setup. The base onCreate calls its own initViews, which ends by calling the overridden initData
 * here. So the title, back and share buttons are already bound, and this activity is already the
 * refresh listener, before the tabs are hidden, a header button is added and a price-filtered load
 * starts. The chosen coupon goes back to the caller as the "couponlite" extra of a RESULT_OK
 * intent.
 */
package com.ui.view.user;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.Coupon;
import com.data.repository.PagedResult;
import com.ui.view.PacketsItemView;

public class PayPacketsActivity extends MyPacketsActivity {
    // 下一页加载状态
    PagedResult loadState = new PagedResult();
    private PayPacketsLoadTask couponTask;
    PayPacketsAdapter couponAdapter;
    //选中的抵用券
    Coupon selectedCoupon;
    //商品价格
    private int price;
    int couponId;
    
    /**
     * 选中抵用券后返回
     * @param view 点击的视图
     * @param coupon 选中的抵用券
     */
    final void selectCoupon(View view, Coupon coupon) {
        // A tapped row whose packet is not opened is ignored and the screen stays. A null view, as
        // passed from close(), skips straight to returning the current selection.
        if (view instanceof PacketsItemView) {
            //点击的抵用券显示为已激活
            if (!((PacketsItemView) view).isPacketsOpened())
                return;
            // highlight the selected coupon
            ((PacketsItemView) view).bindPacket(true, coupon, true, false);
            selectedCoupon = coupon;
        }
        //返回激活的抵用券
        Intent intent = new Intent();
        // With no coupon the result is still RESULT_OK, only without the extra.
        if (coupon != null)
            //激活的抵用券序列化数据
            intent.putExtra("couponlite", coupon);
        //返回抵用券列表
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadCoupons(boolean download) {
        if (couponTask != null) {
            couponTask.cancel(true);
        }
        //重新加载时重置分页数据
        if (! download) {
            // A fresh load clears totalCount; loading the next page keeps it so paging continues.
            loadState.totalCount = 0;
        }
        // The task gets the price read in initViews, so initViews must run first.
        couponTask = new PayPacketsLoadTask(this, price);
        couponTask.execute(new Void[0]);
    }
    
    /**
     * 初始化商品数据
     */
    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            //商品价格
            price = intent.getIntExtra("price", 0);
            //抵用券id
            couponId = intent.getIntExtra("id", 0);
        }
        // finish() only schedules the close, so when no price extra is given initData still goes
        // on to build the list and start a load.
        if (price == 0)
            //关闭支付抵用券
            finish();
    }

    /**
     * The header is added before setAdapter, as older ListView versions require, and the base item
     * click listener is replaced by PayPacketsItemClickListener.
     */
    @Override
    protected void initData() {
        //加载支付抵用券数据
        initViews();
        // Only one list is shown here, fed by couponAdapter. The header row wrapping the
        // do-not-use text is clickable across its whole area, margins included, because the click
        // listener sits on the wrapping layout.
        tabSelectView.setVisibility(View.GONE);
        //初始化抵用券列表适配器
        couponAdapter = new PayPacketsAdapter(this);
        //线性布局（背景）
        LinearLayout  bk = new LinearLayout (this);
        //不使用抵用券按钮
        TextView  textView = new TextView (this);
        //按钮内容重置
        textView.setText(R.string.do_not_use_packets);
        //按钮颜色
        textView.setTextColor(getResources().getColor(R.color.text_red_color));
        //按钮字体大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.normal_content_size_level_1));
        //居中
        textView.setGravity(Gravity.CENTER);
        //按钮背景
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_red_button));
        //不使用抵用券按钮高度
        int height = getResources().getDimensionPixelOffset(R.dimen.do_not_use_packets_height);
        //按钮布局（全屏）
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        //按钮上下外边距
        int marginVertical = getResources().getDimensionPixelOffset(R.dimen.do_not_use_packets_margin_vertical);
        //按钮左右外边距
        int marginHorizontal = getResources().getDimensionPixelOffset(R.dimen.do_not_use_packets_margin_horizontal);
        //设置按钮margin
        params.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
        //把不使用抵用券按钮设置到列表header里面
        bk.addView(textView, params);
        //绑定按钮的监听
        bk.setOnClickListener(new PayPacketsClearListener(this));
        //设置抵用券列表父控件
        ((ListView) listView.getRefreshableView()).addHeaderView(bk);
        //把列表控件绑定到适配器
        listView.setAdapter(couponAdapter);
        //绑定item点击事件
        listView.setOnItemClickListener(new PayPacketsItemClickListener(this));
        //刷新抵用券数据
        loadCoupons(false);
    }

    /**
     * Both the back key and the title's back button return whatever coupon was last selected, or
     * none.
     */
    @Override
    protected void close() {
        //关闭抵用券
        selectCoupon(null, selectedCoupon);
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // close() finishes the activity, yet the event still passes to super.onKeyDown afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            //点击手机back键
            close();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(com.pulltorefresh.l refreshView) {
        loadCoupons(false);
    }
    /**
     * 上拉加载下一页
     */
    @Override
    public void onPullUpToRefresh(com.pulltorefresh.l refreshView) {
        loadCoupons(true);
    }

}
