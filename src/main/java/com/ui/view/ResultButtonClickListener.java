/*
 * Click handler for the winner view's result button: it starts the result activity from the winner
 * view's context and passes no extras.
 */
package com.ui.view;

import android.view.View;

import com.ui.activity.GoodsExistingResultActivity;
import com.util.ActivityStarter;

class ResultButtonClickListener implements View.OnClickListener {
    final GoodsDetailWinnerView winnerView;

    ResultButtonClickListener(GoodsDetailWinnerView winnerView) {
        this.winnerView = winnerView;
    }

    @Override
    public void onClick(View v) {
        ActivityStarter.startActivity(winnerView.getContext(), GoodsExistingResultActivity.class);
    }
}
