/*
 * Applies one badge value to every live view registered under a key in BadgeManager.tipsViews: an
 * empty or null value hides them, any other value shows it. Views whose weak references were
 * cleared are collected during the pass and removed afterwards, so the loop's indexes stay valid.
 */
package com.lorsalin.shop.cart;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class TipsViewUpdateTask implements Runnable {
	
	final BadgeManager manager;
	final String key;
	final String value;
	
	TipsViewUpdateTask(BadgeManager manager, String key, String value) {
		this.manager = manager;
		this.key = key;
		this.value = value;
	}
	
	@Override
	public void run() {
		SparseArray views = (SparseArray) manager.tipsViews.get(key);
		if (views != null) {
			List idToRemove = new ArrayList();
			for (int i = 0; i < views.size(); i++) {
				WeakReference ref = (WeakReference) views.valueAt(i);
				TipsView view = (TipsView) ref.get();
				if (view != null) {
					if (TextUtils.isEmpty(value)) {
						view.setVisibility(View.GONE);
					} else {
						view.setVisibility(View.VISIBLE);
						view.setTipsValue(value);
					}
				} else {
					idToRemove.add(Integer.valueOf(views.keyAt(i)));
				}
			}
			
			for (Object k : idToRemove) {
				views.remove((Integer)k);
			}
		}
	}
}
