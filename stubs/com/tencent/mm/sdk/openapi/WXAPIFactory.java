// Stand-in for the WeChat SDK's factory. WeChat is not installed here: the API it makes accepts
// registration, keeps the last sent request (getLastRequest) and never delivers an answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static volatile BaseReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }

    /** The last request passed to sendReq on any API made here, or null. */
    public static BaseReq getLastRequest() {
        return lastRequest;
    }
}
