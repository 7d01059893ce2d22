/*
 * Handles iapppay payment results for PayBaseActivity. Code 0 is checked against the embedded
 * public key before success or failure is reported. Code 4 only shows an order-placed toast, and
 * any other code shows the SDK's resultInfo.
 */
package com.tallatix.pay;

import android.util.Log;
import android.widget.Toast;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPayOrderUtils;

/**
 * 处理爱贝支付的回调
 */
class PayResultListener implements IPayResultCallback {
    final PayBaseActivity activity;

    PayResultListener(PayBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayResult(int resultCode, String signvalue, String resultInfo) {
        switch (resultCode) {
            case 0:
                // 支付成功,校验签名
                boolean checkSign = IAppPayOrderUtils.checkPayResult(signvalue,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCkKMbuDIKbq5GOwKrxDI/tmn6TC2QvdMroY6ZWnOFiavIIQtSEBM5+1zGcc4giYIzmBTnjFWK/Eu5KJPwk/WPK+qRsK0CMsvqfVCRdFdb4ts+ClcVMCsDeGIHjntV4lmd8COX1rZdHxRqhj7NLBLp9GYqoie6+0lVfpDB5d6idIwIDAQAB");
                // A signature that fails the check is reported as a failed payment, with no toast.
                if (checkSign) {
                    activity.onPaySucceeded(activity.orderId);
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_LONG).show();
                } else {
                    activity.onPayFailed(activity.orderId);
                }
                break;
            case 4:
                // 已下单
                Toast.makeText(activity, "成功下单", Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(activity, resultInfo, Toast.LENGTH_LONG).show();
                break;
        }
        // Every result code is logged after the switch, including the signature and info text.
        Log.d("PaymentBaseActivity", "requestCode:" + resultCode + ",signvalue:" + signvalue
                + ",resultInfo:" + resultInfo);
    }
}
