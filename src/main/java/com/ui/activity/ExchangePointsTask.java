package com.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ApiResponse;
import com.data.repository.ProfileManager;
import com.data.repository.Range;
import com.data.repository.ShopApi;

/**
 * Exchanges the user's points for balance. On success the screen shows how many points went for
 * how much, and the points and balance are reloaded.
 */
class ExchangePointsTask extends AsyncTask<Void, Void, ApiResponse> {
    final IntegrationActivity activity;

    ExchangePointsTask(IntegrationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        Session session = UserStorage.getSession(activity);
        if (session == null) {
            return null;
        }
        return ShopApi.exchangeCredit(session.getUserId(), session.getToken());
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        if (response != null && response.isSuccess() && response.data instanceof Range) {
            Range range = (Range) response.data;
            // minValue holds the points exchanged, maxValue the balance added.
            activity.showExchangeSuccess(range.minValue, range.maxValue);
            ProfileManager.getInstance().refresh(activity);
            UserManager.getInstance().refreshUser(activity, null);
        } else if (response != null && response.isUnauthorized()) {
            UserManager.verifyToken(activity);
        } else {
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
