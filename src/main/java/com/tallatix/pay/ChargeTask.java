/*
 * Runs a payment charge request off the main thread for a PayBaseActivity and tracks progress in
 * the activity's payStep field. payStep is 2 while the request runs, and 3 after a failure or
 * after the iapppay or bx SDK has been started. The background step stores a fresh order id on the
 * activity and uses it to get a charge id. The payment type then decides which payment path
 * receives that charge id.
 */
package com.tallatix.pay;

import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.app.account.Session;

public class ChargeTask extends AsyncTask<Void, Void, String> {
    final PayBaseActivity activity;
    private int payType;
    private Session session;
    private long amount;
    private String activityId;
    private long quantity;
    private String buyList;
    private int couponId;

    public ChargeTask(PayBaseActivity activity, String activityId, long amount, long quantity, String buyList, int payType, Session session,int couponId) {
        super();
        this.activity = activity;
        this.payType = payType;
        this.session = session;
        this.amount = amount;
        this.activityId = activityId;
        this.quantity = quantity;
        this.buyList = buyList;
        this.couponId = couponId;
    }

    @Override
    protected String doInBackground(Void... params) {
        // orderId is written here and later read by PayCallbackHandler and PayResultListener to
        // report the outcome.
        this.activity.orderId = PayApi.fetchPayId(session, payType);
        // A null or empty buyList submits a single order using activityId, quantity and couponId.
        // Otherwise a charge is requested for the buy list, and those three fields are not sent.
        if (TextUtils.isEmpty(buyList)) {
            return PayApi.submitOrder(session, this.activity.orderId, amount, activityId, quantity, payType, couponId);
        } else {
            return PayApi.fetchChargeTransId(session, amount, this.activity.orderId, buyList, payType);
        }
    }

    @Override
    protected void onPostExecute(String chargeId) {
        // A null charge id means the request failed, so a network-error toast is shown and no
        // payment UI opens.
        if (chargeId == null) {
            Toast.makeText(this.activity, "网络错误,暂时无法支付", Toast.LENGTH_SHORT).show();
            this.activity.payStep = 3;
        } else {
            Log.d("charge", chargeId);
            // 调起支付SDK
            if (payType == 7) {
                // Pay type 7 goes to the iapppay SDK and type 9 to the bx SDK. Both return
                // immediately after setting payStep to 3.
                this.activity.startIapPayByTransId(chargeId, amount);
                this.activity.payStep = 3;
                return;
            } else if (payType == 9) {
                activity.startBxPay(chargeId, amount);
                this.activity.payStep = 3;
                return;
            } else {
                // Any other pay type opens the app's own wxapi.WXPayEntryActivity with the charge
                // id as an extra. The result comes back with request code 1, and payStep is left
                // unchanged.
                Intent intent = new Intent();
                String packageName = this.activity.getPackageName();
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeId);
                this.activity.startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        ((PayBaseActivity) activity).payStep = 2;
    }
}
