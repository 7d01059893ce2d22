/*
 * Base for pay screens: it starts an order through ChargeTask, loads methods through
 * OrderListTask, and launches the IAppPay SDK by trans id or the BXPay SDK by charge id. Results
 * from a pay screen opened with request code 1 become the onPaySucceeded, onPayCancelled or
 * onPayFailed hooks, which subclasses such as ChargeActivity override, and onPayMethodsLoaded is
 * the hook for the method list. payStep is 1 after onCreate and 3 once a request code 1 result
 * arrives; orderId is handed to each hook.
 */
package com.tallatix.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.app.account.Session;
import com.bx.pay.BXPay;
import com.bx.pay.WPayApplication;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayBaseActivity extends Activity {
    int payStep;
    protected String orderId;

    /**
     * Created with the activity instance, so the listener holds this activity for IAppPay's
     * result.
     */
    IPayResultCallback iapPayCallback = new PayResultListener(this);


    private String getChannelCode(long amount) {
        String channelCode ="0006";

        return channelCode;
    }

    /**
     * Initializes IAppPay, then starts payment with transid and app id joined as a query-style
     * string.
     */
    final void startIapPayByTransId(String transid, long amount) {
        //初始化IAppPay的相关资源
        IAppPay.init(this, 1, "YOUR_IAPPPAY_APP_ID");

        //封装交易信息
        String payInfo= String.format("transid=%s&appid=%s", transid, "YOUR_IAPPPAY_APP_ID");

        startIapPay(this, payInfo);
    }

    public void startIapPay(final Activity activity, final String params) {
        //调用SDK支付接口,进行支付
        IAppPay.startPay(activity, params, iapPayCallback);
    }
    protected void onPaySucceeded(String orderId) {
    }

    /**
     * chargeId goes to the BX SDK as pay_id. getChannelCode returns "0006" whatever the amount.
     */
    protected void startBxPay(String chargeId, long amount) {
        WPayApplication.initEnv(PayBaseActivity.this);
        String channelCode = getChannelCode(amount);

        BXPay mBXPay = new BXPay(this);
        Map map = new HashMap();
        map.put("pay_id", chargeId);

        mBXPay.setDevPrivate(map);
        mBXPay.pay(channelCode, new PayCallbackHandler(this));
    }

    /**
     * Type 3 needs the WeChat app; without it a toast is shown and no task runs. Otherwise
     * ChargeTask gets every argument; ChargeActivity passes no activity id or buy list, quantity 0
     * and coupon 0.
     */
    protected void startOrderPay(String activityId, final long amount, final long quantity, final String buyList, final int payType, final Session session, final int couponId) {

        if (3 == payType && !AppUtils.isWeChatInstalled(this)) {
            String errMsg = getString(R.string.wx_app_not_installed);
            Toast toast = Toast.makeText(this, errMsg, Toast.LENGTH_SHORT);
            toast.show();

            return;
        }

        ChargeTask chargeTask = new ChargeTask(this, activityId, amount, quantity, buyList, payType, session, couponId);

        chargeTask.execute();
    }

    protected void onPayMethodsLoaded(ArrayList payMethods) {

    }

    protected void onPayCancelled(String orderId) {
    }

    protected void onPayFailed(String orderId) {
    }

    protected int getPayStep() {
        return this.payStep;
    }

    protected void loadPayMethods() {
        new OrderListTask(this).execute();
    }

    @Override
    protected void onActivityResult(
            final int requestCode, final int resultCode, final Intent data) {
        // Only request code 1 is handled; the result extras carry pay_result and, on failure,
        // error_msg.
        if (1 == requestCode) {

            if (resultCode == Activity.RESULT_OK) {
                String payResult = data.getExtras().getString("pay_result");

                // 判断支付结果
                if (TextUtils.equals(payResult, "success")) {
                    onPaySucceeded(orderId);
                } else if (TextUtils.equals(payResult,
                        "cancel")) {
                    onPayCancelled(orderId);
                }else{
                    onPayFailed(orderId);
                    Toast.makeText(this, data.getExtras()
                                    .getString("error_msg"),
                            Toast.LENGTH_LONG).show();
                }
            }
            // payStep becomes 3 whatever the result code, even when it is not RESULT_OK.
            this.payStep = 3;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new activity instance starts at payStep 1.
        this.payStep = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
