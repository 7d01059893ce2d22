/*
 * Shows one goods row: setupView inflates the layout and attaches the cart-button and row
 * listeners, and bind fills the picture, title, totals, remainder, progress and price tag from a
 * Lottery. The listeners read goods and clickCallback from this view at click time, so a recycled
 * row acts on whatever was bound last.
 */
package com.lorsalin.shop.category;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.account.Lottery;
import com.as.treasure.snatch.shop.R;
import com.util.ImageLoader;
import com.util.UiHelper;

/**
 * 商品分类列表 商品项视图
 */
public class GoodsItemView extends RelativeLayout {
    
    /**
     * Package-visible because the cart listener hands it to onGoodsClick as the source of the fly
     * animation.
     */
    ImageView pictureView;
    private ImageView tagView;
    private ImageView cartView;
    private TextView titleText;
    private TextView totalText;
    private TextView remainderText;
    private ProgressBar progressBar;
    
    /**
     * Null until bind runs; both click listeners do nothing while it is null.
     */
    Lottery goods;
    OnGoodsClickListener clickCallback;
    
    public GoodsItemView(Context context) {
        this(context, null);
    }

    public GoodsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        setupView(context);
    }

    private void setupView(Context context) {
        inflate(context, R.layout.detail_item_view, this);
        
        pictureView = (ImageView) findViewById(R.id.goods_picture);
        tagView = (ImageView) findViewById(R.id.tag);
        cartView = (ImageView) findViewById(R.id.cart);
        titleText = (TextView) findViewById(R.id.title);
        totalText = (TextView) findViewById(R.id.total);
        remainderText = (TextView) findViewById(R.id.remainder);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        
        cartView.setOnClickListener(new GoodsCartClickListener(this));
        setOnClickListener(new GoodsItemClickListener(this));
    }
    
    public void bind(Lottery goods) {
        this.goods = goods;
        
        ImageLoader.loadImage(getContext(), pictureView, this.goods.cover);
        
        titleText.setText(this.goods.name);
        
        String totalNeeded = String.format(getResources().getString(R.string.total_count_needed), this.goods.targetAmount);
        totalText.setText(totalNeeded);
        
        // The remainder is target minus current, so 100 and 37 give 63. The format string may hold
        // markup, which Html.fromHtml renders.
        String remainder = String.format(getResources().getString(R.string.remainder_format), 
                this.goods.targetAmount - this.goods.currentAmount);
        remainderText.setText(Html.fromHtml(remainder));
        
        // Progress
        float score = 0;
        // Without this guard, a target of 0 would divide by zero; the bar then stays at 0.
        if (this.goods.targetAmount != 0) {
            score = (float)this.goods.currentAmount / this.goods.targetAmount;
        }
        // Truncates to a whole percent, so 2 of 3 gives 66.
        progressBar.setProgress((int) (score*100));
        
        // Tag icon
        UiHelper.setLabelIcon(getContext(), tagView, this.goods.unit, this.goods.price);
    }
    
    public void setOnClickCallback(OnGoodsClickListener callback) {
        clickCallback = callback;
    }
}
