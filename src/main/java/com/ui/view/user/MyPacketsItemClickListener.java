/*
 * Item-click listener for the coupon list of MyPacketsActivity; onItemClick has an empty body, so
 * tapping a row does nothing.
 */
package com.ui.view.user;

import android.view.View;
import android.widget.AdapterView;

class MyPacketsItemClickListener implements AdapterView.OnItemClickListener {
	final MyPacketsActivity activity;
	
	MyPacketsItemClickListener(MyPacketsActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }
}
