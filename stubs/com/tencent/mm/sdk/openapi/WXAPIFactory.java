// Stand-in for the WeChat SDK's factory. WeChat is not installed here: the API it makes accepts
// registration and keeps the last sent request (getLastRequest). WeChat's answer comes back, as
// with the real SDK, as an intent to the app's <package>.wxapi.WXEntryActivity, whose
// handleIntent call hands it to the handler's onResp; the test hook answer(context, errCode)
// makes that intent (0 ok, -2 cancelled, -1 or others failed).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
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
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** The last request passed to sendReq on any API made here, or null. */
    public static BaseReq getLastRequest() {
        return lastRequest;
    }

    /** Test hook: the intent with which WeChat answers the last request of the app of this context. */
    public static Intent answer(Context context, int errCode) {
        return new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtra(EXTRA_ERR_CODE, errCode);
    }
}
