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
    private Session order;
    private long amount;
    private String channel;
    private long timestamp;
    private String extraInfo;
    private int mode;

    public ChargeTask(PayBaseActivity activity, String placeId, long amount, long placeBet, String employee, int payMethod, Session mine,int mode) {
        super();
        this.activity = activity;
        payType = payMethod;
        order = mine;
        this.amount = amount;
        channel = placeId;
        timestamp = placeBet;
        extraInfo = employee;
        this.mode = mode;
    }

    @Override
    protected String doInBackground(Void... params) {
        this.activity.orderId = PayApi.fetchPayId(order, payType);
        if (TextUtils.isEmpty(extraInfo)) {
            return PayApi.submitOrder(order, this.activity.orderId, amount, channel, timestamp, payType, mode);
        } else {
            return PayApi.fetchChargeTransId(order, amount, this.activity.orderId, extraInfo, payType);
        }
    }

    @Override
    protected void onPostExecute(String chargeId) {
        if (chargeId == null) {
            Toast.makeText(this.activity, "网络错误,暂时无法支付", Toast.LENGTH_SHORT).show();
            this.activity.payStep = 3;
        } else {
            Log.d("charge", chargeId);
            // 调起支付SDK
            if (payType == 7) {
                this.activity.startIapPayByTransId(chargeId, amount);
                this.activity.payStep = 3;
                return;
            } else if (payType == 9) {
                activity.startBxPay(chargeId, amount);
                this.activity.payStep = 3;
                return;
            } else {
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
