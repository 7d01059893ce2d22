/*
 * Fetches the user's apply status off the main thread, then on the main thread shows a tappable
 * tips banner only when the call succeeds and its data equals 0; every other outcome hides the
 * banner. Without a session no request is made and the banner is hidden. ChargeActivity starts and
 * cancels the task, and TipsClickListener reaches the activity through it.
 */
package com.tallatix.pay;

import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

class ChargeTipsTask extends AsyncTask<Void, Void, ApiResponse> {

    final ChargeActivity activity;

    ChargeTipsTask(ChargeActivity activity) {
        this.activity = activity;
    }

    protected ApiResponse loadChargeTips(final Void... params) {
        ApiResponse resp = null;

        Session session = UserStorage.getSession(activity);
        if (null != session) {
            resp = ShopApi.fetchApplyStatus(session.getUserId(), session.getToken());
        }

        return resp;
    }

    protected void showChargeTips(ApiResponse apiResponse) {
        // A null response, a failed call or data other than 0 all take the hide branch.
        if (apiResponse != null && apiResponse.isSuccess() && 0 == (Integer)apiResponse.data) {
            View container = activity.findViewById(R.id.charge_tips_container);
            container.setVisibility(View.VISIBLE);
            // The listener is given this task and reads the activity from its field.
            container.setOnClickListener(new TipsClickListener(this));

            TextView tips = (TextView) activity.findViewById(R.id.charge_tips);
            tips.setText(Html.fromHtml(activity.getString(R.string.recharge_activity_tips)));
        } else {
            activity.findViewById(R.id.charge_tips_container).setVisibility(View.GONE);
        }
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        return loadChargeTips(params);
    }

    @Override
    protected void onPostExecute(ApiResponse apiResponse) {
        showChargeTips(apiResponse);
    }
}
