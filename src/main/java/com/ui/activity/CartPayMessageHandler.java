/*
 * Shows a short toast on the pay screen for each message: what 1 means too little stock is left, 2
 * means the item is gone or sold out, and any other value shows an unknown error. Messages are
 * handled on the thread whose Looper was current when it was built.
 */
package com.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CartPayMessageHandler extends Handler {
    final CartPayActivity activity;

    CartPayMessageHandler( CartPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage( Message msg) {
        switch ( msg.what) {
            case 1:
                Toast.makeText(activity, "手慢，此商品余量已不足", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity, "此商品不存在或已售完", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(activity, "未知错误", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
