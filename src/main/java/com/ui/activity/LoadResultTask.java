/*
 * Fetches the calculation for activityId in the background. It then stores the result in
 * resultData, writes the A value and the lucky number into two text views, and refreshes the list.
 */
package com.ui.activity;

import android.os.AsyncTask;
import android.text.Html;

import com.app.account.CalcResult;
import com.data.repository.ServerDataManager;

/**
 * Loads the calculation of one activity (its A value, the entries behind it and the lucky number)
 * and shows it.
 */
class LoadResultTask extends AsyncTask<Void, Void, CalcResult> {
    final GoodsExistingResultActivity activity;

    LoadResultTask(GoodsExistingResultActivity activity) {
        this.activity = activity;
    }

    @Override
    protected CalcResult doInBackground(Void... params) {
        return ServerDataManager.getInstance().getCalcList(activity.activityId);
    }

    @Override
    protected void onPostExecute(CalcResult result) {
        if (result == null || activity.isFinishing()) {
            return;
        }
        activity.resultData = result;
        // The values are wrapped in font tags and parsed by Html.fromHtml so they show in red,
        // with the result prefixed by a gray equals sign.
        activity.aValue.setText(Html.fromHtml("<font color=\"#ff302d\">" + result.resultA + "</font>"));
        activity.resultValue.setText(Html.fromHtml("<font color=\"#919191\">=</font>"
                + "<font color=\"#ff302d\">" + result.luckyNumber + "</font>"));
        activity.refreshList();
    }
}
