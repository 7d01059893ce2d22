/*
 * Handles the confirm button of the buy-count dialog. It reads the typed count, clamps it between
 * unit and maxCount, rounds it up to a multiple of unit and writes it back to the field. In mode 1
 * it packs the amount, price and item extras into a BuyData, starts BuyActivity, dismisses the
 * dialog and finishes the detail activity. In any other mode it queues the amount into the cart
 * through CartDataManager. Both paths log analytics, with an extra event when the activity's
 * fromOrder is not -1.
 */
package com.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.parcel.BuyData;
import com.lorsalin.shop.cart.AddToCartCallback;
import com.lorsalin.shop.cart.CartDataManager;
import com.umeng.analytics.MobclickAgent;
import com.util.AnalyticsEvents;

class BuyConfirmClickListener implements View.OnClickListener {
    final EditText input;
    final long unit;
    final long maxCount;
    final int price;
    final BuyCountDialog dialog;

    BuyConfirmClickListener(BuyCountDialog dialog, EditText input, long unit, long maxCount, int price) {
        this.dialog = dialog;
        this.input = input;
        this.unit = unit;
        this.maxCount = maxCount;
        this.price = price;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(dialog.getContext(), "Detail_Dlg_Click_Buy");
        String text = input.getText().toString();
        // An empty field counts as one unit.
        long count = unit;
        if (!TextUtils.isEmpty(text)) {
            count = Long.valueOf(text);
        }
        // The count is clamped to maxCount first and then raised to unit, so when maxCount is
        // below unit the result is unit.
        if (count > maxCount) {
            count = maxCount;
        }
        if (count < unit) {
            count = unit;
        }
        // round the count up to a multiple of the unit
        long amount = count / unit;
        // Example: unit 5 and count 12 give quotient 2 with remainder 2, so amount becomes (2+1)*5
        // = 15; count 10 stays 10.
        if (count % unit > 0) {
            amount = (amount + 1) * unit;
        } else {
            amount = amount * unit;
        }
        // Writing the adjusted amount back also runs the text watcher that the dialog attached,
        // which updates the less and more buttons.
        input.setText(String.valueOf(amount));

        if (dialog.mode == 1) {
            Intent intent = new Intent(dialog.activity, BuyActivity.class);
            BuyData data = new BuyData();
            data.unitCount = amount;
            data.unitPrice = price;
            data.issueId = dialog.activity.extras.getString("id");
            data.goodsName = dialog.activity.extras.getString("name");
            data.resultName = data.goodsName;
            data.term = dialog.activity.extras.getInt("term");
            intent.putExtra("KEY_BUY_DATA", data);
            dialog.activity.startActivity(intent);
            // The dialog is dismissed and the detail activity finished only after BuyActivity has
            // been started with the packed data.
            dialog.dismiss();
            dialog.activity.finish();
            if (dialog.activity.fromOrder != -1) {
                AnalyticsEvents.logDetailBuyFromOrder(dialog.activity, String.valueOf(dialog.activity.fromOrder));
            }
        } else {
            CartDataManager manager = CartDataManager.getInstance();
            // The item id from the detail extras goes both to the callback and to addPending,
            // together with the rounded amount.
            AddToCartCallback callback = new AddToCartCallback(dialog.getContext(), dialog.activity.extras.getString("id"));
            manager.addPending(dialog.getContext(), dialog.activity.extras.getString("id"), amount, callback);
            AnalyticsEvents.logAddToCartValueDistribution(dialog.getContext(), unit, price, amount);
            dialog.dismiss();
            if (dialog.activity.fromOrder != -1) {
                AnalyticsEvents.logDetailCartFromOrder(dialog.activity, String.valueOf(dialog.activity.fromOrder));
            }
        }
    }
}
