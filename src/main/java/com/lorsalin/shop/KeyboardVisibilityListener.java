/*
 * Global layout listener that infers on every layout pass whether the soft keyboard is open. It
 * compares the root view's height with the watched view's height, tells the current tab fragment,
 * and stores the result in the activity's visible flag.
 */
package com.lorsalin.shop;

import android.view.View;
import android.view.ViewTreeObserver;

import com.ui.discover.TabFragment;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MainActivity activity;
	final View rootView;

	KeyboardVisibilityListener(MainActivity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}

	public void onGlobalLayout() {
		int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();

		// A difference above 120 pixels counts as shown. For example, a root of 1920 and a view of
		// 1100 give 820, which is shown, while equal heights give 0, which is hidden.
		if (heightDiff > 120) {
			/*
			 * 선문키보드 등장했습니다.
			 */
			TabFragment fragment = this.activity.getCurrentFragment();
			if (fragment != null) {
				fragment.onKeyboardShown();
			}

			this.activity.visible = true;

		} else {
			TabFragment fragment = this.activity.getCurrentFragment();
			if (fragment != null) {
				fragment.onKeyboardHidden();
			}

			this.activity.visible = false;

		}
	}
}
