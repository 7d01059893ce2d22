/*
 * Checks the status of a payment order off the main thread and, on the UI thread, routes the
 * buying screen by that status. A progress dialog is shown in onPreExecute and dismissed after the
 * status is handled. Statuses 0 and 1 open the confirmation screen, 2 fills buyData and opens the
 * result screen, and any other status shows a failure toast while the buying screen stays open.
 */
package com.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.app.account.Session;
import com.app.account.StatusInfo;
import com.app.account.UserManager;
import com.app.repository.IoUtils;

class PayConfirmTask extends AsyncTask<Void, Void, StatusInfo> {
    final BuyActivity activity;
    private ProgressDialog progressDialog = null;
    private Session order;
    private String orderId;

    public PayConfirmTask(BuyActivity activity, Session order, String orderId) {
        super();
        this.activity = activity;
        this.order = order;
        this.orderId = orderId;
    }

    protected StatusInfo confirmPay(Void... params) {
        // The order session, order id and the screen's current coupon are sent; handlePayResult
        // copes with whatever comes back, including null.
        return IoUtils.getInstance().checkPayStatus(order, orderId, activity.coupon);
    }

    protected void handlePayResult(StatusInfo statusInfo) {
        // A null result skips every branch; the dialog is still dismissed.
        if (statusInfo != null) {
            int status = statusInfo.status;
            // Statuses 0 and 1 behave the same: a long "payment being confirmed" toast, then the
            // confirmation screen replaces this one.
            if (status == 0) {
                Toast.makeText(activity, "支付确认中", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, BuyResultConfirmActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else if (1 == status) {
                Toast.makeText(activity, "支付确认中", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, BuyResultConfirmActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else if (2 == status) {
                Intent intent = new Intent(activity, BuyResultActivity.class);
                // Quantity, order count and activity id come from the returned status rather than
                // from the screen, unlike the purchase path in BuyTask.
                activity.buyData.unitCount = statusInfo.quantity;
                activity.buyData.resultCount = statusInfo.referOrderCount;
                activity.buyData.activityId = statusInfo.activityId;
                // The total is the order's price plus the screen's balance, cast to int, so price
                // 10 with balance 2 gives 12.
                activity.buyData.totalPrice = (int) (statusInfo.price + activity.balance);
                if (activity.coupon != null) {
                    activity.buyData.couponId = activity.coupon.id;
                }
                intent.putExtra("KEY_BUY_DATA", activity.buyData);
                activity.startActivity(intent);
                // The user is reloaded only on status 2.
                UserManager.getInstance().reloadUser(activity.getApplicationContext());
                activity.finish();
            } else if (4 == status) {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_LONG).show();
            }
        }
        // Dismissed after routing, so the dialog goes away whether or not a screen was started.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onPostExecute(statusInfo);
    }

    protected StatusInfo doInBackground(Void[] paramArrayOfVoid) {
        return confirmPay(paramArrayOfVoid);
    }

    protected void onPostExecute(StatusInfo paramStatusInfo) {
        handlePayResult(paramStatusInfo);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getText(R.string.pay_result_confirming));
        progressDialog.show();
    }
}
