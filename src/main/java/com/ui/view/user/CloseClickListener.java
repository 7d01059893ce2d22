/*
 * Single-method callback that PrizeTipsView fires when its close button is clicked.
 */
package com.ui.view.user;

/**
 * 关闭控件回调接口
 *
 */
public interface CloseClickListener{
	void onClose();
}
