/*
 * A process-wide singleton that sends share requests to QQ, QZone and WeChat and turns their
 * results into ShareCallback calls. shareToChannel picks the SDK call by type, records the channel
 * name, source tag and application context, and logs the click. QQ and QZone results arrive
 * through handleActivityResult, which passes them to the Tencent SDK with this object as the
 * IUiListener. WeChat results arrive through handleWxIntent and onResp. Success, cancel and
 * failure map to startIntegrationShare, onShareCancelled and onShareClosed on whatever callback is
 * set at that moment. Both SDK clients are created on first use and kept.
 */
package com.lorsalin.shop.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.as.treasure.snatch.shop.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.util.AnalyticsEvents;

import java.util.ArrayList;

public class ShareManager implements IWXAPIEventHandler, IUiListener {

    /**
     * These channel ids are shared with ShareItemAdapter; any other value in shareToChannel sends
     * no request.
     */
    static final int SHARE_TYPE_QQ = 1;
    static final int SHARE_TYPE_QZONE = 2;
    static final int SHARE_TYPE_WECHAT = 3;
    static final int SHARE_TYPE_WECHAT_MOMENTS = 4;

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Created eagerly; its fields outlive any single ShareActivity, which resets the callback in
     * onDestroy.
     */
    private static ShareManager instance = new ShareManager();
    private Tencent tencent;
    private IWXAPI wxApi;
    /**
     * Each notify method skips the call when this is null.
     */
    private ShareCallback callback;
    /**
     * channel, shareTag and context are remembered from the last shareToChannel so the QQ listener
     * methods can tag their result analytics.
     */
    private String channel;
    private String shareTag;
    /**
     * Holds the application context rather than the activity, so the singleton does not keep an
     * activity alive.
     */
    private Context context;

    private ShareManager(){

    }

    public static ShareManager getInstance(){
        return instance;
    }

    private void notifyShareSuccess(){
        if(callback != null){
            callback.startIntegrationShare();
        }
    }

    private void notifyShareFailed(){
        if(callback != null){
            callback.onShareClosed();
        }
    }

    private void notifyShareCancelled(){
        if(callback != null){
            callback.onShareCancelled();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data){
        // 10104: Qzone share, 10103: QQ share
        if(tencent != null && (requestCode == 10104 ||
                requestCode == 10103)){
            // Passing this routes the parsed result to onComplete, onCancel or onError below.
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    public void shareToChannel(int type, Context context,
                               String title, String url, String summary,
                               String imageUrl, String source){
        switch (type){
            case SHARE_TYPE_QQ:
                shareToQQ(context, title, url, summary, imageUrl);
                this.channel = "QQ";
                break;
            case SHARE_TYPE_QZONE:
                shareToQzone(context, title, url, summary, imageUrl);
                this.channel = "QZone";
                break;
            case SHARE_TYPE_WECHAT:
                shareToWechat(context, title, url, summary, imageUrl, SendMessageToWX.Req.WXSceneSession);
                this.channel = "Wechat";
                break;
            case SHARE_TYPE_WECHAT_MOMENTS:
                shareToWechat(context, title, url, summary, imageUrl, SendMessageToWX.Req.WXSceneTimeline);
                this.channel = "WechatMoments";
                break;
            default:
                break;
        }

        // Runs once a channel name has been recorded; it stores source and the application context
        // for the later result logging.
        if(!TextUtils.isEmpty(this.channel)){
            this.shareTag = source;
            this.context = context.getApplicationContext();
            //统计
            AnalyticsEvents.logShare(context, channel);
            AnalyticsEvents.logShareItemClick(context, channel, source);
        }
    }

    /**
     * QZone takes its image as a one-element list, unlike QQ's single string. The context must be
     * an Activity because of the cast on the final call.
     */
    public void shareToQzone(Context context, String title, String url, String summary, String imageUrl){
        if(tencent == null) {
            tencent = Tencent.createInstance(QQ_APP_ID, context);
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        ArrayList<String> images = new ArrayList<String>();
        images.add(imageUrl);
        params.putStringArrayList("imageUrl", images);
        params.putString("appName", context.getResources().getString(R.string.app_name));
        tencent.shareToQzone((Activity) context, params, this);

    }

    /**
     * Builds a webpage message with title and summary; the thumbnail is always the app launcher
     * icon, and imageUrl is not used. scene selects the chat session or Moments. The client is
     * created and registered once, on first use.
     */
    public void shareToWechat(Context context, String title, String url, String summary, String imageUrl, int scene){

        if(wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
            wxApi.registerApp(WX_APP_ID);
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = summary;

        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

        msg.setThumbImage(b);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // A time-based transaction id for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.scene = scene;

        wxApi.sendReq(req);
    }

    /**
     * Does nothing until a WeChat share has created the client.
     */
    public void handleWxIntent(Intent intent){
        if(wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    public void setCallback(ShareCallback callback){
        this.callback = callback;
    }

    /**
     * Frees the Tencent client's resources but keeps the reference.
     */
    public void releaseResource(){
        if(tencent != null) {
            tencent.releaseResource();
        }
    }

    /**
     * Each of the three IUiListener methods notifies the callback first, then logs the outcome
     * only if shareToChannel has stored a context.
     */
    @Override
    public void onCancel() {
        notifyShareCancelled();
        if(context != null) {
            AnalyticsEvents.logShareResult(this.context, this.channel, this.shareTag, "cancel");
        }
    }

    @Override
    public void onComplete(Object response) {
        notifyShareSuccess();
        if(context != null) {
            AnalyticsEvents.logShareResult(this.context, this.channel, this.shareTag, "success");
        }
    }

    @Override
    public void onError(UiError e) {
        notifyShareFailed();
        if(context != null) {
            AnalyticsEvents.logShareResult(this.context, this.channel, this.shareTag, "error");
        }
    }

    /**
     * Requests from WeChat are ignored; only responses drive the flow.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // 0 maps to success and -2 to cancel; -1 and any other code count as failure. Unlike the
        // QQ path, this path logs no result.
        switch (resp.errCode){
            case 0:
                notifyShareSuccess();
                break;
            case -2:
                notifyShareCancelled();
                break;
            case -1:
            default:
                notifyShareFailed();
                break;
        }
    }

    /**
     * Shares a link card to a QQ chat. The image is passed as a single url string, and the SDK
     * client is created with the application context.
     */
    public void shareToQQ(Context context, String title, String targetUrl, String summary, String imageUrl){
        if(tencent == null) {
            tencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("appName", context.getResources().getString(R.string.app_name));
        tencent.shareToQQ((Activity) context, bundle, this);
    }
}
