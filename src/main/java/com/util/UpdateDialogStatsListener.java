/*
 * Reports the update-dialog button choice for manual checks. It uses the same status-to-label
 * mapping and Update_Umeng event as UpdateDialogClickListener, but does not save the check time,
 * so manual checks leave the daily launch gate untouched.
 */
package com.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;

import java.util.HashMap;

final class UpdateDialogStatsListener implements UmengDialogButtonListener {
    final HashMap params;
    final Context context;

    UpdateDialogStatsListener(HashMap params, Context context) {
        this.params = params;
        this.context = context;
    }

    @Override
    public void onClick(int status) {
        switch (status) {
            case 5:
                params.put("对话框选项", "点击更新");
                break;
            case 6:
                params.put("对话框选项", "暂不更新");
                break;
            case 7:
                params.put("对话框选项", "点击忽略");
                break;
        }

        MobclickAgent.onEvent(context, "Update_Umeng", params);
    }
}
