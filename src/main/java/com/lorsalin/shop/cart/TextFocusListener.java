/*
 * Callback for a view's text focus change, with its focus state and start and end values.
 */
package com.lorsalin.shop.cart;

import android.view.View;

public interface TextFocusListener {
	void onTextFocusChanged(View view, boolean hasFocus, int start, int end);
}
