// Stand-in for the Tencent QQ open SDK's entry class. The QQ app is not installed here: shares
// only keep their last parameters (getLastShareParams) and no listener is ever called.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private static volatile Bundle lastShareParams;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShareParams = params;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShareParams = params;
    }

    public void releaseResource() {
    }

    /** The parameters of the last shareToQQ/shareToQzone call, or null. */
    public static Bundle getLastShareParams() {
        return lastShareParams;
    }
}
