/*
 * Maps the result of the com.bx.pay SDK callback onto PayBaseActivity, reporting against the
 * orderId that ChargeTask stored on the activity.
 */
package com.tallatix.pay;

import android.text.TextUtils;
import android.widget.Toast;

import com.bx.pay.backinf.PayCallback;

import java.util.Map;

/**
 * 处理支付SDK返回的结果
 */
class PayCallbackHandler implements PayCallback {
    final PayBaseActivity activity;

    PayCallbackHandler(PayBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void pay(Map map) {
        String result = (String) map.get("result");//支付的结果
        String payType = (String) map.get("payType");//对应的支付类型
        String payCode = (String) map.get("payCode");
        String price = (String) map.get("price");
        String logCode = (String) map.get("logCode");
        String showMsg = (String) map.get("showMsg");//支付错误时需要显示

        // "success" and "cancel" map to their own handlers, and "error", "fail" or "pause" count
        // as a failure and show showMsg. Any other result, including null, does nothing, because
        // TextUtils.equals accepts nulls.
        if (TextUtils.equals(result, "success")) {
            activity.onPaySucceeded(activity.orderId);
        } else if (TextUtils.equals(result, "cancel")) {
            activity.onPayCancelled(activity.orderId);
        } else if (TextUtils.equals("error", result) || TextUtils.equals("fail", result)
                || TextUtils.equals("pause", result)) {
            activity.onPayFailed(activity.orderId);
            Toast.makeText(activity, showMsg, Toast.LENGTH_LONG).show();
        }
    }
}
