/*
 * Shows a toast after an add-to-cart upload, based on the cart list the server sends back. The
 * start, result and cancel callbacks do nothing.
 */
package com.lorsalin.shop.cart;

import android.content.Context;
import android.widget.Toast;

import com.data.repository.ApiResponse;
import com.as.treasure.snatch.shop.R;

import java.util.List;

public class AddToCartCallback implements CartLoadCallback {

    private Context context;
    private String itemId;

    public AddToCartCallback(Context context, String itemId) {
        this.context = context;
        this.itemId = itemId;
    }

    public void onStart() {
    }

    public void onResult(ApiResponse response) {
    }

    public void onCancel() {
    }

    public void onAddResult(ApiResponse response) {
        if (response != null && response.isSuccess()) {
            try {
                // response.data is taken as the returned cart list. A null list or a wrong type
                // raises an exception here or at size(), and that exception is only printed.
                List cartList = (List) response.data;
                if (!CartDataManager.containsItem(cartList, itemId)) {
                    // The item is missing from the returned list. Exactly 10 entries shows the
                    // cart-full message; any other size shows the no-goods message.
                    if (cartList.size() == 10) {
                        Toast.makeText(context, R.string.cart_full_message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.no_goods_message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.add_to_cart_success_message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
