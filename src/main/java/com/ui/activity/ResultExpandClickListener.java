package com.ui.activity;

import android.view.View;

import com.as.treasure.snatch.shop.R;

/**
 * Opens or closes the list of A values under the A line; the arrow points the way it will go.
 */
class ResultExpandClickListener implements View.OnClickListener {
    final GoodsExistingResultActivity activity;

    ResultExpandClickListener(GoodsExistingResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.listView == null) {
            return;
        }
        boolean open = activity.listView.getVisibility() != View.VISIBLE;
        activity.listView.setVisibility(open ? View.VISIBLE : View.GONE);
        activity.btnExpandA.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                open ? R.drawable.icon_arrow_up_pressed : R.drawable.arrow_red_down, 0);
    }
}
