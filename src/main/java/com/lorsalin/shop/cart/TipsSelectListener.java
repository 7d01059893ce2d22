/*
 * Told by TipsView each time its selected state is set.
 */
package com.lorsalin.shop.cart;

public interface TipsSelectListener {
    public void onSelectChanged(TipsView view, boolean selected);
}
