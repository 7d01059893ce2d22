/*
 * Fetches the number list for a keyword and customer id in the background while a progress dialog
 * shows. It then fills CheckNumberActivity's adapter and cost display, or shows the error and
 * contact views when the list is null or empty. Because the raw AsyncTask types are used,
 * doInBackground and onPostExecute cast to the Void[] and List that the typed helpers take.
 */
package com.ui.user;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.data.repository.ServerDataManager;
import com.as.treasure.snatch.shop.R;

import java.util.List;

class CheckNumberLoadTask extends AsyncTask {

    final CheckNumberActivity activity;
    private String keyword;
    private long customerId;
    private ProgressDialog progressDialog = null;

    public CheckNumberLoadTask(CheckNumberActivity activity, String keyword, long customerId) {
        this.activity = activity;
        this.keyword = keyword;
        this.customerId = customerId;
    }

    protected List loadNumbers(Void... params) {
        return ServerDataManager.getInstance().getNumbers(keyword, customerId);
    }

    protected void showNumbers(List result) {
        // If the activity is finishing, no view is touched at all.
        if (!activity.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (result == null || result.size() == 0) {
                activity.errorMessageView.setVisibility(View.VISIBLE);
                activity.contactUsView.setVisibility(View.VISIBLE);
            } else {
                activity.errorMessageView.setVisibility(View.GONE);
                activity.contactUsView.setVisibility(View.GONE);
                // The activity keeps the same list object the adapter receives. showCost gets its
                // size, so 3 numbers lead to showCost(3).
                activity.numbers = result;
                activity.numberAdapter.setItems(activity.numbers);
                activity.numberAdapter.notifyDataSetChanged();
                activity.showCost(activity.numbers.size());
            }
            super.onPostExecute(result);
        }
    }

    protected Object doInBackground(Object[] objects) {
        return loadNumbers((Void[]) objects);
    }

    protected void onPostExecute(Object obj) {
        showNumbers((List)obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getText(R.string.progress_dlg_loading));
        progressDialog.show();
    }
}
