/*
 * Receives the clicked tab's view id from BottomTabBar.
 */
package com.ui.view;

public interface TabClickListener2 {
	void onTabClick(int index);
}
