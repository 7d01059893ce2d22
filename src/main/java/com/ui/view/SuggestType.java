/*
 * Chooses which suggestion list SuggestListView loads and shows.
 */
package com.ui.view;

public enum SuggestType {
    FOR_WIN_RECORED,FOR_CART, FOR_BUY_RECORED
}
