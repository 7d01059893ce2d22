package com.ui.activity;

import android.view.View;

/**
 * Title-bar back button of the calculation screen: closes it.
 */
class ResultBackClickListener implements View.OnClickListener {
    final GoodsExistingResultActivity activity;

    ResultBackClickListener(GoodsExistingResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
