/*
 * Records which FAQ question was tapped into the customer center's event parameters, looking up
 * its text by index in the question_texts array.
 */
package com.ui.activity;

import com.as.treasure.snatch.shop.R;

class CustomerQuestionListener implements FaqItemListener {
	final CustomerCenterActivity activity;
	
	CustomerQuestionListener(CustomerCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int index) {
		String [] array = activity.getResources().getStringArray(R.array.question_texts);
		// An index past the end of the array is ignored. flushEvents runs before the new entry is
		// put.
		if (index < array.length) {
			activity.flushEvents();
			activity.eventParams.put("点击问题", array[index]);
		}
	}
}
