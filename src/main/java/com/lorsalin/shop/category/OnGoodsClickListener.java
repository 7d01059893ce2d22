/*
 * Callback for a tap on a goods row's cart button, passing the row's picture view.
 */
package com.lorsalin.shop.category;

import android.view.View;

import com.app.account.Lottery;

public interface OnGoodsClickListener {
    void onGoodsClick(View view, Lottery lottery);
}
