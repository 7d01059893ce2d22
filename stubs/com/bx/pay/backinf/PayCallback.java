// Stand-in for the BXPay billing SDK: the pay result callback. The map holds String values under
// result ("success", "cancel", "fail", ...), payType, payCode, price, logCode and showMsg.
package com.bx.pay.backinf;

import java.util.Map;

public interface PayCallback {
    void pay(Map map);
}
