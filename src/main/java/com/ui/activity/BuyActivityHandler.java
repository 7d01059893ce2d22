/*
 * Turns messages sent to this handler into short toasts on the buying screen, choosing the text by
 * the message's what code.
 */
package com.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BuyActivityHandler extends Handler {
    final BuyActivity activity;

    BuyActivityHandler(BuyActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message paramMessage) {
        // Code 1 says the item's remaining stock ran short and 2 that it does not exist or is sold
        // out; any other code, such as 0 or 3, shows an unknown-error toast.
        switch (paramMessage.what) {
            default:
                Toast.makeText(this.activity, "未知错误", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                Toast.makeText(this.activity, "手慢，此商品余量已不足", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Toast.makeText(this.activity, "此商品不存在或已售完", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
