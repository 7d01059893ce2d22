/*
 * Handles the result of the launch-time update check. Statuses 0 and 2 show the update dialog and
 * record a label, while 1 and 3 record their label and send the Update_Umeng event immediately.
 */
package com.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;

final class UpdateResultListener implements UmengUpdateListener {
    final Context context;
    final HashMap params;

    UpdateResultListener(Context context, HashMap params) {
        this.context = context;
        this.params = params;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0:
                // No event is sent here. The label stays in the shared map and goes out when the
                // dialog listener reports the button press.
                UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                params.put("更新状况", "弹出更新对话框");
                break;
            case 1:
                params.put("更新状况", "已经是最新版本");
                MobclickAgent.onEvent(context, "Update_Umeng", params);
                break;
            case 2:
                UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                params.put("更新状况", "弹出更新对话框");
                break;
            case 3:
                params.put("更新状况", "连接超时");
                MobclickAgent.onEvent(context, "Update_Umeng", params);
                break;
        }
    }
}
