/*
 * Bottom bar of the detail screen about later terms. When a newer term than the one shown exists,
 * the text names the newest term and the button is visible. Otherwise the text says there is no
 * new term, worded for paid or free items, and the button is hidden. The button's click listener
 * receives the item id in either case.
 */
package com.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

public class NextTermButtonView extends LinearLayout {
	public NextTermButtonView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		inflate(context, R.layout.detail_next_term_btn_view, this);
	}
	
	public void bind(int currentTerm,
			int newestTerm, String itemId, int price) {
		TextView des = (TextView) findViewById(R.id.des);
		Button btn = (Button) findViewById(R.id.btn);

		// For example, current term 12 and newest term 14 shows term 14 with the button; equal
		// terms hide the button.
		if (newestTerm > currentTerm) {
			des.setText(getResources().getString(
					R.string.detail_bottom_frame_new_term_text_prefx,
					newestTerm));
			btn.setVisibility(View.VISIBLE);
		} else {
			if (price > 0) {
				des.setText(getResources().getString(
						R.string.detail_bottom_frame_no_term_text));
			} else {
				des.setText(getResources().getString(
						R.string.detail_bottom_frame_no_term_text_for_free));
			}
			btn.setVisibility(View.GONE);
		}
		
		btn.setOnClickListener(new LuckyItemClickListener(this, itemId));
	}
}
