/*
 * Handles the result of a manual update check in the same way as UpdateResultListener. It also
 * shows a short toast for statuses 1 and 3, where no dialog appears.
 */
package com.util;

import android.content.Context;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;

final class UpdateToastListener implements UmengUpdateListener {
    final Context context;
    final HashMap params;

    UpdateToastListener(Context context, HashMap params) {
        this.context = context;
        this.params = params;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // Statuses outside 0 to 3 are ignored, with neither a toast nor an event.
        switch (updateStatus) {
            case 0:
                // The label waits in the shared map until UpdateDialogStatsListener sends it
                // together with the button choice.
                UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                params.put("更新状况", "弹出更新对话框");
                break;
            case 1:
                Toast.makeText(context, context.getString(R.string.umeng_update_is_new), Toast.LENGTH_SHORT).show();
                params.put("更新状况", "已经是最新版本");
                MobclickAgent.onEvent(context, "Update_Umeng", params);
                break;
            case 2:
                UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                params.put("更新状况", "弹出更新对话框");
                break;
            case 3:
                Toast.makeText(context, context.getString(R.string.umeng_update_time_out), Toast.LENGTH_SHORT).show();
                params.put("更新状况", "连接超时");
                MobclickAgent.onEvent(context, "Update_Umeng", params);
                break;
        }
    }
}
