/*
 * Claims the share reward after a successful share and then closes the share screen. On a
 * background thread it reads the stored session and calls the credit-claim API with the user id
 * and token; with no session it returns null. Back on the main thread, a successful response with
 * a positive count shows a toast with that number and refreshes the profile, and an unauthorized
 * response triggers token verification. Whatever the response, including null, onPostExecute
 * schedules ShareFinishTask 50 ms later to clear the activity's task reference and finish it.
 */
package com.lorsalin.shop.share;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ProfileManager;
import com.data.repository.ShopApi;
import com.as.treasure.snatch.shop.R;
import com.util.UiHelper;

public class IntegrationShareTask extends AsyncTask<Void, Void, ApiResponse>{

    final ShareActivity activity;
    private Context context;

    public IntegrationShareTask(ShareActivity activity, Context context){
        this.activity = activity;
        this.context= context;
    }


    @Override
    protected ApiResponse doInBackground(Void... voids) {

        ApiResponse response = null;
        Session session = UserStorage.getSession(context);
        if(session != null){
            response = ShopApi.claimCredit(session.getUserId(), session.getToken());
        }
        return response;
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        if(result != null && result.isSuccess()){
            // A successful claim carries the credited amount as an Integer in data. Zero or less
            // shows no toast but still refreshes the profile.
            int num = (Integer)result.data;
            if(num > 0){
                String msg = String.format(context.getResources().getString(R.string.integration_share_success),
                        num);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
            ProfileManager.getInstance().refresh(context.getApplicationContext());

        } else if(result != null && result.isUnauthorized()){
            UserManager.verifyToken(context);
        }
        UiHelper.postDelayed(new ShareFinishTask(this), 50);
    }
}
