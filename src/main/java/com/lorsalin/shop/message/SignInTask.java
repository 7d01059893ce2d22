/*
 * Sends the check-in request for the stored session and turns the response into feedback for the
 * user. CommandUtil starts it for command code 16 and keeps it in signTask; showSignResult clears
 * that field when it finishes.
 */
package com.lorsalin.shop.message;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.LowHighPair;
import com.data.repository.ProfileManager;
import com.data.repository.ShopApi;

/**
 * Checks the user in off the main thread and reports the result as a toast from onPostExecute
 * on the main thread.
 */
class SignInTask extends AsyncTask<Void, Void, ApiResponse>
{

    public SignInTask(Context context)
    {
        appContext = context;
    }
    @Override
    protected ApiResponse doInBackground(Void[] params)
    {
        Session session = UserStorage.getSession(appContext);

        if (session != null)
        {
            ApiResponse r =
                    ShopApi.checkIn(session.getUserId(),
                            session.getToken());

            return r;
        }

        // With no stored session no request is made, and the null result shows the failure toast.
        return null;
    }
    @Override
    protected void onPostExecute(ApiResponse result)
    {
        showSignResult(result);
    }
    protected void showSignResult(ApiResponse apiResponse)
    {
        if (apiResponse != null && apiResponse.isSuccess()
                && apiResponse.data instanceof LowHighPair)
        {
            LowHighPair low2HighPair =
                    (LowHighPair) apiResponse.data;

            // A success whose low value is 0 or less shows no toast and skips the profile refresh.
            // The format string gets high first, then low.
            if (low2HighPair.low > 0)
            {
                String s =
                        String.format(appContext.getResources().getString(
                                R.string.integration_sign_success),
                                low2HighPair.high, low2HighPair.low);
                Toast.makeText(appContext, s, Toast.LENGTH_SHORT)
                        .show();
                ProfileManager.getInstance().refresh(
                        appContext.getApplicationContext());
            }
        }

        else if (apiResponse != null && apiResponse.isUnauthorized())
        {
            // An unauthorized response shows nothing and only triggers a token check.
            UserManager.verifyToken(appContext);
        }

        else if (apiResponse != null && apiResponse.isRedirect())
        {
            String s = appContext.getString(R.string.integration_signed);
            Toast.makeText(appContext, s, Toast.LENGTH_SHORT).show();

            ProfileManager.getInstance().refresh(
                    appContext.getApplicationContext());
        }

        else
        {
            Toast.makeText(appContext, R.string.integration_sign_failed,
                    Toast.LENGTH_SHORT).show();
        }
        // Runs for every result, so the next code 16 command finds the field null; a cancelled
        // task never reaches this line.
        CommandUtil.signTask = null;
    }

    private Context appContext;
}
