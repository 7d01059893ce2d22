/*
 * Opens the goods detail screen when a row is tapped, passing the bound Lottery as an extra; an
 * unbound row does nothing.
 */
package com.lorsalin.shop.category;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ui.activity.LuckyItemDetailActivity;

final class GoodsItemClickListener implements View.OnClickListener {
    
    final GoodsItemView goodsView;

    GoodsItemClickListener(GoodsItemView goodsItemView) {
        goodsView = goodsItemView;
    }

    @Override
    public void onClick(View v) {
        if (goodsView.goods != null) {
            Context context = goodsView.getContext();
            Intent intent = new Intent(goodsView.getContext(), LuckyItemDetailActivity.class);
            // putExtra with an object needs Lottery to be Parcelable or Serializable.
            intent.putExtra("LuckyItemDetailActivity.KEY_DATA", goodsView.goods);
            context.startActivity(intent);
        }
    }
}
