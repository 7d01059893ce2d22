// Stand-in for the Tencent QQ open SDK's entry class. The QQ app is not installed here: a share
// keeps its parameters (getLastShareParams) and, as the real SDK does, opens QQ's share screen for
// a result (request 10103 for QQ, 10104 for Qzone). The app hands that result to
// onActivityResultData, which tells the listener as the real SDK does: RESULT_OK is a completed
// share (onError when the data carries a non-zero "key_error_code"), anything else a cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
    private static volatile Bundle lastShareParams;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        if (listener == null || (requestCode != 10103 && requestCode != 10104)) {
            return false;
        }
        int error = data == null ? 0 : data.getIntExtra("key_error_code", 0);
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
        } else if (error != 0) {
            listener.onError(new UiError(error, data.getStringExtra("key_error_msg"), null));
        } else {
            listener.onComplete(new JSONObject());
        }
        return true;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShareParams = params;
        activity.startActivityForResult(shareScreen(), 10103);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShareParams = params;
        activity.startActivityForResult(shareScreen(), 10104);
    }

    private static Intent shareScreen() {
        return new Intent().setClassName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity");
    }

    public void releaseResource() {
    }

    /** The parameters of the last shareToQQ/shareToQzone call, or null. */
    public static Bundle getLastShareParams() {
        return lastShareParams;
    }
}
