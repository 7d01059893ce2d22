/*
 * Receives callbacks from the Tencent XG push SDK. onTextMessage parses the pass-through payload
 * as JSON into a Message2, handles it and schedules an alarm for it. The other callbacks build a
 * status string and pass it to logResult.
 */
package com.as.treasure.snatch.shop.wxapi;

import android.content.Context;
import android.util.Log;

import com.app.account.Message2;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.util.alarm.ClientAlarmService;

import org.json.JSONObject;

public class XGPushCustomReceiver extends XGPushBaseReceiver {

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        logResult(context, "您有1条新消息, " + "通知被展示 ， " + notifiShowedRlt.toString());
    }

    // 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        // Returns early when either argument is null, so message is never null below.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Action types other than 0 and 2 leave text empty. Whatever the action type, the custom
        // content is what gets passed on.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        // 获取自定义key-value

        logResult(context, message.getCustomContent());
    }

    // 反注册回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Error code 0 means success; any other code is appended to the failure text.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        logResult(context, text);
    }

    // 设置标签回调
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // The tag name is quoted in the status text, whether the call succeeded or failed.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        logResult(context, text);

    }

    // 删除标签回调
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // Same convention as tag setting: 0 means success, and any other code is shown after the
        // quoted tag name.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        logResult(context, text);

    }

    // 透传消息回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage textMessage) {
        String text = "收到消息:" + textMessage.toString();
        String customContent = textMessage.getCustomContent();
        // When the custom content is null or empty, the plain content is parsed instead, so either
        // field can carry the JSON payload.
        if (customContent == null || customContent.isEmpty()) {
            customContent = textMessage.getContent();
        }
        try {
            // Any exception from parsing, handling or scheduling is caught and logged with the
            // full received message, so it does not leave the receiver.
            JSONObject object = new JSONObject(customContent);
            Message2 m = Message2.parseSingle(context, object);
            // Enabled is set before handleMessage runs, and the alarm is scheduled only after
            // handling returns without an exception.
            Message2.setEnabled(true);
            Message2.handleMessage(context, m);
            ClientAlarmService.scheduleAlarm(context, m);
        } catch (Exception e) {
            Log.e("XGPushCustomReceiver", "handle push message failed: " + text, e);
        }

    }

    // 注册回调
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        // Registration results are ignored when the context or the result object is missing.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Error code 0 means registration succeeded and the result carries the device token.
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        logResult(context, text);

    }

    private void logResult(Context context, String info) {
    }
}
