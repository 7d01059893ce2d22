/*
 * A horizontal bar, inflated from a layout, with a buy button, an add-to-cart button and a cart
 * container holding a cart badge. Clicks on these three views are passed to one
 * BuyToolBarListener.
 */
package com.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.cart.TipsType;
import com.lorsalin.shop.cart.TipsView;

public class BuyToolBar extends LinearLayout implements View.OnClickListener{
    private Button buyButton;
    private Button cartAddButton;
    private View cartButtonContainer;
    private TipsView tipsView;
    private BuyToolBarListener listener;

    public BuyToolBar(Context context) {
        this(context, null);
    }

    public BuyToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setupView(context);
    }

    /**
     * The badge uses DIGEST with the "cart" key, the same settings as the cart tab in
     * BottomTabBar.
     */
    private void setupView(Context context){
        inflate(context, R.layout.buy_tool_bar, this);
        buyButton = (Button) findViewById(R.id.buy_button);
        buyButton.setOnClickListener(this);
        cartAddButton = (Button) findViewById(R.id.cart_add);
        cartAddButton.setOnClickListener(this);
        cartButtonContainer = findViewById(R.id.cart_button_container);
        cartButtonContainer.setOnClickListener(this);
        tipsView = (TipsView) findViewById(R.id.tips_view);
        tipsView.setTipsType(TipsType.DIGEST);
        tipsView.setTipsKey("cart");
    }

    @Override
    public void onClick(View v) {
        // With no listener, clicks do nothing. Each of the three views maps to exactly one
        // listener method.
        if(listener != null){
            if(v == buyButton){
                listener.onBuy();
            }else if(v == cartAddButton){
                listener.onAddToCart();
            }else if(v == cartButtonContainer){
                listener.onCartClick();
            }
        }
    }

    /**
     * Replaces any earlier listener, and null turns the callbacks off.
     */
    public void setBarClickListener(BuyToolBarListener listener){
        this.listener = listener;
    }
}
