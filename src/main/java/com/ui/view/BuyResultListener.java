/*
 * Navigation callbacks fired by the buttons of the purchase result view.
 */
package com.ui.view;

public interface BuyResultListener {

    void onBackMain();

    void onGoHistory();

    void onGoBalance();
}
