/*
 * Records which update-dialog button was pressed in the shared parameter map and sends it as an
 * Update_Umeng analytics event. It then saves the check time that gates the daily launch check.
 */
package com.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;

import java.util.HashMap;

final class UpdateDialogClickListener implements UmengDialogButtonListener {
    final HashMap params;
    final Context context;

    UpdateDialogClickListener(HashMap params, Context context) {
        this.params = params;
        this.context = context;
    }

    @Override
    public void onClick(int status) {
        // Only statuses 5, 6 and 7 add a choice label; any other status sends the map without one.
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

        UpdateChecker.saveUpdateCheckTime(context);
    }
}
