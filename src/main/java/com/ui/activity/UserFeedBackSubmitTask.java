package com.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.app.account.Session;
import com.app.account.UserManager;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.as.treasure.snatch.shop.R;

/**
 * 用户反馈提交任务
 */
class UserFeedBackSubmitTask extends AsyncTask<Void, Void, ApiResponse> {
    String content;
    String contact;
    final UserFeedBackActivity activity;

    public UserFeedBackSubmitTask(UserFeedBackActivity activity, String content, String contact) {
        this.activity = activity;
        this.content = content;
        this.contact = contact;
    }

    protected ApiResponse submitFeedback(Void... params) {
        // Both stay null when no session is stored and are passed on as null.
        String userId = null;
        String token = null;
        Session session = com.app.account.UserStorage.getSession(activity);
        if (session != null) {
            userId = session.getUserId();
            token = session.getToken();
        }
        return ShopApi.submitFeedback(userId, token, content, contact);
    }

    /**
     * A failed submit shows the error and keeps the screen and its text, so the user can send
     * again; a saved one thanks the user and closes the screen.
     */
    protected void onFeedbackSubmitted(ApiResponse response) {
        super.onPostExecute(response);
        // A screen that is already closing gets neither a toast nor an error.
        if (!activity.isFinishing()) {
            if (!response.isSuccess()) {
                // The activity's reference to this task is cleared only on failure; on success the
                // screen is finished instead.
                activity.submitTask = null;
                // Passes the response status and the submit-failed string to showError.
                UserManager.showError(activity, response.status, R.string.feed_back_submit_fail);
                return;
            }
            Toast.makeText(activity, R.string.feed_back_submit_toast, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        return submitFeedback(params);
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        onFeedbackSubmitted(result);
    }
}
