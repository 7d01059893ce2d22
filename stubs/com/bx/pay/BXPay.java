// Stand-in for the BXPay billing SDK. No payment can be made here: pay answers "not paid"
// (result "fail" with a showMsg) on the main thread. Test hook: setNextResultPaid(true) makes the
// next pay answer "success"; the hook is used once and then reset.
package com.bx.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bx.pay.backinf.PayCallback;

import java.util.HashMap;
import java.util.Map;

public class BXPay {
    private static volatile boolean nextResultPaid;

    private Map devPrivate;

    public BXPay(Context context) {
    }

    public void setDevPrivate(Map devPrivate) {
        this.devPrivate = devPrivate;
    }

    public void pay(String payCode, final PayCallback callback) {
        final boolean paid = nextResultPaid;
        nextResultPaid = false;
        final Map<String, String> result = new HashMap<String, String>();
        result.put("result", paid ? "success" : "fail");
        result.put("payType", "");
        result.put("payCode", payCode);
        result.put("price", "");
        result.put("logCode", "");
        result.put("showMsg", paid ? "" : "Payment not completed");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.pay(result);
                }
            }
        });
    }

    /** Test hook: the next pay answers "success" instead of "fail". */
    public static void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }
}
