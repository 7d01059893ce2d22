// Stand-in for the iapppay billing SDK: the pay result callback (resultCode 0 = paid).
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
