/*
 * Lists the goods of one category, with pull-to-refresh paging and an add-to-cart fly animation.
 * handleIntent reads the category from the intent and calls loadPage, which runs a DetailLoadTask
 * that writes into the shared goodsList and advances page. DetailListAdapter renders that list
 * with GoodsItemView, whose cart button reports back through onGoodsClick. The refresh and
 * empty-view callbacks reset or keep page before calling loadPage, so page holds the last page
 * that returned goods, or 0 after a reset.
 */
package com.lorsalin.shop.category;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.account.Lottery;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.cart.CartDataManager;
import com.lorsalin.shop.cart.TipsType;
import com.lorsalin.shop.cart.TipsView;
import com.nineoldandroids.animation.ValueAnimator;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.activity.CartActivity;
import com.ui.view.BottomHintView;
import com.ui.view.ExceptionView;
import com.util.AnalyticsEvents;
import com.util.ViewRectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类详情页
 */
public class CategoryDetailActivity extends Activity implements View.OnClickListener,
        OnGoodsClickListener {

    /**
     * The last page number that returned goods; 0 means nothing is loaded yet, so loadPage asks
     * for page 1.
     */
    int page;
    /**
     * Shared with DetailListAdapter and DetailLoadTask; holds Lottery objects.
     */
    List goodsList = new ArrayList();
    
    private TextView titleView;
    private View backView;
    private View shareView;
    private ImageView shareImageView;
    private TipsView tipsView;
    DetailListAdapter detailAdapter;
    ExceptionView emptyView;
    PullToRefreshListView detailList;
    BottomHintView footerView;

    private DetailLoadTask loadTask;
    private String categoryTitle;
    /**
     * -1 selects the all-goods source in DetailLoadTask, and it is also the id of the grid's all
     * item.
     */
    long categoryId = -1;

    /** 把商品添加到购物车时，屏幕动画所执行View的父布局 */
    private FrameLayout rootLayout;
    /** 把商品添加到购物车时，执行的View */
    ImageView flyImageView;
    
    private void initViews() {
        rootLayout = (FrameLayout) findViewById(R.id.frame);
        titleView = (TextView) findViewById(R.id.title);
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);

        shareView = findViewById(R.id.share);
        shareView.setOnClickListener(this);
        shareView.setVisibility(View.VISIBLE);
        
        shareImageView = (ImageView) findViewById(R.id.share_image);
        // The share slot serves as the cart button: it shows the shopping icon, onClick opens
        // CartActivity, and it is the target of the fly animation.
        shareImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_shopping));
        
        tipsView = (TipsView) findViewById(R.id.tips_view);
        tipsView.setTipsType(TipsType.DIGEST);
        tipsView.setTextColor(getResources().getColor(R.color.text_red_color));
        tipsView.setTipsBackground(R.drawable.tips_background_2);
        tipsView.setTipsKey("cart");

        emptyView = (ExceptionView) findViewById(R.id.emptyView);
        emptyView.setActionCallback(new DetailEmptyViewCallback(this));
        
        detailAdapter = new DetailListAdapter(this);
        
        footerView = new BottomHintView(this);
        detailList = (PullToRefreshListView) findViewById(R.id.detail);
        detailList.setEmptyView(emptyView);
        ((ListView) detailList.getRefreshableView()).addFooterView(footerView);
        ((ListView) detailList.getRefreshableView()).setSelector(R.color.translucent_color);
        // The footer is added above, before this call, because before KitKat a ListView accepts
        // footers only before an adapter is set.
        detailList.setAdapter(detailAdapter);
        detailList.setOnRefreshListener(new DetailRefreshListener(this));
    }

    /**
     * Runs from onCreate and onNewIntent. Each intent replaces the title and id, then loads page 1,
     * which replaces the goods when it arrives.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            categoryTitle = intent.getStringExtra("extra_title");
            categoryId = intent.getLongExtra("extra_category_id", -1);
            page = 0;
            // A missing title leaves the previous text in place.
            if (!TextUtils.isEmpty(categoryTitle)) {
                titleView.setText(categoryTitle);
            }
            
            loadPage();
        }
    }
    
    /**
     * 加载分页
     */
    final void loadPage() {
        // Cancelling the running task stops its onPostExecute, so a slow earlier page can't land
        // after a newer request.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // page only advances in DetailLoadTask.showPage when goods arrive. After page 2 loads, an
        // empty page 3 leaves page at 2, so the next pull-up asks for 3 again.
        loadTask = new DetailLoadTask(this, page + 1);
        loadTask.execute();
    }
    
    @Override
    public void onGoodsClick(View view, Lottery goods) {
        // Called by GoodsCartClickListener after its own add attempt. The animation runs only when
        // this check returns 0, the code that listener treats as addable.
        int result = CartDataManager.checkAddToCart(CartDataManager.getInstance()
                .getCartList(), goods.id, goods.unit);
        if (result == 0) {
            // 动画点击效果
            Rect initialRect = ViewRectUtils.getRelativeRect(rootLayout, view);
            Rect finalRect = ViewRectUtils.getRelativeRect(rootLayout, shareImageView);
            // If either rect is null, neither the animation nor the analytics event runs.
            if (initialRect != null && finalRect != null) {
                // The fly view is created once and then reused: its size comes from the first
                // click's picture, and later clicks only move its margins.
                if (flyImageView == null) {
                    flyImageView = new ImageView(this);
                    
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(initialRect.width(), initialRect.height());
                    params.leftMargin = initialRect.left;
                    params.topMargin = initialRect.top;
                    rootLayout.addView(flyImageView, params);
                } else {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flyImageView.getLayoutParams();
                    params.leftMargin = initialRect.left;
                    params.topMargin = initialRect.top;
                    rootLayout.updateViewLayout(flyImageView, params);
                }
                
                Drawable drawable = null;
                if (view instanceof ImageView) {
                    drawable = ((ImageView) view).getDrawable();
                    if (drawable != null) {
                        flyImageView.setImageDrawable(drawable);
                    }
                }
                
                // Falls back to the view's drawing cache when the view isn't an ImageView or has
                // no drawable.
                if (drawable == null) {
                    view.setDrawingCacheEnabled(true);
                    Bitmap drawingCache = view.getDrawingCache();
                    flyImageView.setImageBitmap(drawingCache);
                }
                
                // 飞入动画
                flyImageView.setTranslationX(0);
                // The previous run ends at alpha and scale 0 over the cart icon, so these resets
                // put the view back on the picture before the next start.
                flyImageView.setTranslationY(0);
                flyImageView.setScaleX(1);
                flyImageView.setScaleY(1);
                flyImageView.setAlpha(1);
                // Runs from 1 to 0 over 500 ms; CartFlyUpdateListener uses the value as alpha and
                // scale and moves the view toward finalRect as the value falls.
                final ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
                animator.setDuration(500L);
                animator.addUpdateListener(new CartFlyUpdateListener(this, finalRect, initialRect));
                animator.start();
                
                AnalyticsEvents.logCategoryAddToCartClick(this, categoryTitle, goods.name);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == shareView) {
            // The cart entry opens CartActivity; there is no share action here.
            startActivity(new Intent(this, CartActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.activity_category_detail);
        
        // The views must exist before handleIntent, which sets the title and starts a load whose
        // callbacks touch the list and the empty view.
        initViews();
        
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // A new intent to this running instance switches the category in place.
        handleIntent(intent);
    }
}
