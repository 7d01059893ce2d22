// Stand-in for the iapppay billing SDK's signature check. It would verify the vendor's signature
// with the vendor key; no such key or signature exists here, so nothing passes it.
package com.iapppay.sdk.main;

public class IAppPayOrderUtils {

    public static boolean checkPayResult(String data, String publicKey) {
        return false;
    }
}
