/*
 * Callbacks from a tab selector: one when a tab is clicked and one when the selected index
 * changes.
 */
package com.ui.view;

public interface TabListener {

    void onTabChanged(int index);
    void onTabClicked(int index);
}
