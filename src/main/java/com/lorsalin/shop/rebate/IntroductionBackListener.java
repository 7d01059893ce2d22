/*
 * Back-button click handler that finishes the IntroductionActivity it holds, whichever view was
 * clicked.
 */
package com.lorsalin.shop.rebate;

import android.view.View;

class IntroductionBackListener implements View.OnClickListener {

    final IntroductionActivity activity;

    IntroductionBackListener(IntroductionActivity a) {activity = a;}

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
