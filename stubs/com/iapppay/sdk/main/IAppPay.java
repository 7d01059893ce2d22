// Stand-in for the iapppay billing SDK. No payment can be made here: startPay answers "not paid"
// (result code PAY_CANCELLED, which the app's PayResultListener does not treat as paid) on the
// main thread. Test hook: setNextResultPaid(true) makes the next startPay answer code 0 (paid);
// the hook is used once and then reset.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCELLED = 2;

    private static volatile boolean nextResultPaid;

    public static void init(Activity activity, int screenType, String appId) {
    }

    public static void startPay(Activity activity, String payInfo, final IPayResultCallback callback) {
        final boolean paid = nextResultPaid;
        nextResultPaid = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (paid) {
                    callback.onPayResult(PAY_SUCCESS, "", "paid (test)");
                } else {
                    callback.onPayResult(PAY_CANCELLED, null, "Payment not completed");
                }
            }
        });
    }

    /** Test hook: the next startPay answers paid (code 0) instead of not paid. */
    public static void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }
}
