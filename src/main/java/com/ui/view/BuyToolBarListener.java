/*
 * Receives BuyToolBar's buy, add-to-cart and open-cart clicks.
 */
package com.ui.view;

public interface BuyToolBarListener {
    void onBuy();
    void onAddToCart();
    void onCartClick();
}
