/*
 * Routes action clicks on win history items to the activity by status. Status 4 opens receiver
 * management, 5 opens receiver info, 6 asks to confirm receipt, 7 shows the win detail, and any
 * other status does nothing. A detail click opens receiver info whatever the status.
 */
package com.ui.user;

import com.ui.view.StatusClickListener;

class WinHistoryActionListener implements StatusClickListener {

    final UserWinHistoryActivity activity;

    WinHistoryActionListener(UserWinHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToDoClick(String id, String goodsTitle, String goodsId, int status) {
        if (status == 4) {
            // Statuses 4, 6 and 7 pass goodsTitle, not id, to the activity.
            activity.openReceiverManage(goodsTitle);
        } else if (status == 5) {
            activity.openReceiverInfo(id, goodsTitle, goodsId, status);
        } else if (status == 6) {
            activity.confirmReceiptDialog(goodsTitle);
        } else if (status == 7) {
            activity.showWinDetail(goodsTitle);
        }
    }

    @Override
    public void onShowDetailClick(String id, String goodsTitle, String goodsId, int status) {
        activity.openReceiverInfo(id, goodsTitle, goodsId, status);
    }
}
