/*
 * Follows the AsyncTask order: onPreExecute shows a loading dialog, doInBackground delegates to
 * purchase, and onPostExecute delegates to handlePurchaseResult. The background step reads the
 * screen's unit count, issue id and coupon. The post step writes the returned count and those same
 * values into the screen's buyData before passing it on.
 */
package com.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.as.treasure.snatch.shop.R;
import com.app.repository.IoUtils;
import com.data.repository.PaymentListener;
import com.lorsalin.shop.message.MessageConfig2;
import com.app.account.UserManager;

/**
 * Runs the purchase off the main thread, then opens the result screen, reloads the user and closes
 * the buying screen.
 */
class BuyTask extends AsyncTask<Void, Void, Integer> {
    final BuyActivity activity;
    private ProgressDialog progressDialog;
    private String userId;
    private String token;
    private PaymentListener callback;

    public BuyTask(BuyActivity activity, String userId, String token, PaymentListener callback) {
        super();
        this.activity = activity;
        this.userId = userId;
        this.token = token;
        this.callback = callback;
    }

    protected Integer purchase(Void... params) {
        // Without a coupon the id sent is 0 and the coupon argument is null.
        int couponId = activity.coupon == null ? 0 : activity.coupon.id;
        return IoUtils.getInstance().purchaseItem(
                activity.unitCount, activity.issueId, couponId, userId, token, callback, activity.coupon);
    }

    protected void handlePurchaseResult(Integer result) {
        Intent intent = new Intent(activity, BuyResultActivity.class);
        // These fields must be set before putExtra below, which places this buyData object in the
        // intent.
        activity.buyData.unitCount = activity.unitCount;
        activity.buyData.resultCount = result.intValue();
        activity.buyData.activityId = activity.issueId;
        // totalPrice comes from the screen's balance cast to int; the purchase result goes only
        // into resultCount.
        activity.buyData.totalPrice = (int) activity.balance;
        // With no coupon chosen, couponId keeps whatever value buyData already held.
        if (activity.coupon != null) {
            activity.buyData.couponId = activity.coupon.id;
        }
        intent.putExtra("KEY_BUY_DATA", activity.buyData);
        activity.startActivity(intent);
        // The user is reloaded on every completion because the result value is never checked.
        UserManager.getInstance().reloadUser(activity.getApplicationContext());
        // Records the completion time in milliseconds as the last purchase.
        MessageConfig2.setLastBuy(activity, System.currentTimeMillis());
        // The buying screen closes after the result screen is started, and the dialog is dismissed
        // afterwards.
        activity.finish();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onPostExecute(result);
    }

    protected Integer doInBackground(Void[] paramArrayOfVoid) {
        return purchase(paramArrayOfVoid);
    }

    protected void onPostExecute(Integer paramInteger) {
        handlePurchaseResult(paramInteger);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created here on the UI thread and dismissed only in handlePurchaseResult.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getText(R.string.progress_dlg_loading));
        progressDialog.show();
    }
}
