/*
 * Handles the result of an operation on a win history item. On success it sets the item's status
 * to 7 in the activity and then opens its goods dialog. On failure it shows an error using the
 * response status, or 1 when no response object came.
 */
package com.ui.user;

import com.app.account.ResultCallback;
import com.app.account.UserManager;
import com.data.repository.ApiResponse;
import com.as.treasure.snatch.shop.R;

class WinHistoryOperationCallback implements ResultCallback {

    final UserWinHistoryActivity activity;
    final String itemId;

    WinHistoryOperationCallback(UserWinHistoryActivity activity, String itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onSuccess(ApiResponse result) {
        activity.updateInfoStatus(itemId, 7);
        activity.showWinGoodsDialog(itemId);
    }

    @Override
    public void onFailure(ApiResponse result) {
        int status = result != null ? result.status : 1;
        UserManager.showError(activity, status, R.string.modify_fail);
    }
}
