// Stand-in for the BXPay billing SDK's environment set-up: nothing to set up here.
package com.bx.pay;

import android.content.Context;

public class WPayApplication {

    public static void initEnv(Context context) {
    }
}
