/*
 * Handles a goods row's cart button. It checks the cart and either shows a toast for a full cart
 * or too few goods, or queues the goods with a computed count and logs its value. It then passes
 * the picture to the row's click callback, which runs the fly animation.
 */
package com.lorsalin.shop.category;

import android.view.View;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.cart.AddToCartCallback;
import com.lorsalin.shop.cart.CartDataManager;
import com.util.AnalyticsEvents;
import com.util.CountCalculator;

final class GoodsCartClickListener implements View.OnClickListener {
    
    final GoodsItemView goodsView;

    GoodsCartClickListener(GoodsItemView goodsItemView) {
        goodsView = goodsItemView;
    }

    @Override
    public void onClick(View v) {
        if (goodsView.goods != null) {
            int result = CartDataManager.checkAddToCart(CartDataManager.getInstance()
                    .getCartList(), goodsView.goods.id, goodsView.goods.unit);
            // Going by the toasts, result 2 means the cart is full and 1 means there are not
            // enough goods; only 0 adds.
            if (result == 2) {
                // 购物车已满提示
                Toast.makeText(goodsView.getContext(), R.string.cart_full_message,
                        Toast.LENGTH_SHORT).show();
            } else if (result == 1) {
                // 商品不足提示
                Toast.makeText(goodsView.getContext(), R.string.no_enough_goods_message,
                        Toast.LENGTH_SHORT).show();
            } else if (result == 0) {
                // The count is worked out from the goods' price, unit and amounts, and the same
                // count goes to the cart and to the analytics event.
                int buyCount = CountCalculator.calculateCount(goodsView.goods.price, goodsView.goods.unit,
                        goodsView.goods.targetAmount, goodsView.goods.currentAmount);
                CartDataManager.getInstance().addPending(goodsView.getContext(),
                        goodsView.goods.id, buyCount, new AddToCartCallback(
                                goodsView.getContext(), goodsView.goods.id));

                // 添加到购物车的 商品价值分布的统计
                AnalyticsEvents.logAddToCartValueDistribution(goodsView.getContext(), goodsView.goods.unit, goodsView.goods.price,
                        buyCount);
            }
            
            // This runs for every result, not just 0; the callback repeats the cart check itself
            // to decide whether to animate.
            if (goodsView.clickCallback != null) {
                goodsView.clickCallback.onGoodsClick(goodsView.pictureView, goodsView.goods);
            }
        }
    }
}
