/*
 * Shared base for the account tasks. onPreExecute can show a progress dialog, and a subclass's
 * doInBackground makes the request. onPostExecute then passes the returned ApiResponse to
 * handleResult on the UI thread. handleResult closes the dialog, reports success or failure to the
 * callback, and starts a token check when the reply is unauthorized.
 */
package com.app.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.data.repository.ApiResponse;

public abstract class BaseTask extends AsyncTask{
    protected ProgressDialog dialog;
    protected Context context;
    protected ResultCallback callback;
    protected boolean showProgress;
   
    public BaseTask(Context context ,boolean showProgress,ResultCallback callback){
        this.context = context;
        this.showProgress = showProgress;
        this.callback = callback;
    }
    /**
     * A null response, which subclasses return when no session is stored, goes to onFailure as
     * null. The token check runs only after the callback.
     */
    protected void handleResult(ApiResponse response) {
        // Errors from dismiss are caught so that the callback is still reached.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            if (response != null && response.isSuccess()) {
                callback.onSuccess(response);
            } else {//通知失败
                callback.onFailure(response);
            }
        }
        if (response != null && response.isUnauthorized()) {
            UserManager.verifyToken(context);
        }
    }
    protected void onPostExecute(Object result) {
        handleResult((ApiResponse) result);
    }
    protected void onPreExecute() {
        if (showProgress) {
            // The dialog is kept in the field so handleResult can close it; with showProgress
            // false the field stays null.
            dialog = new ProgressDialog(context);
            dialog.show();
        }
    }
}
