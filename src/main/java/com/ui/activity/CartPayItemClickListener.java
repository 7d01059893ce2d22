/*
 * Makes the tapped payment method the only selected one, then refreshes the list and the price
 * text.
 */
package com.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tallatix.pay.PayMethod;

import java.util.Iterator;

class CartPayItemClickListener implements AdapterView.OnItemClickListener {
    final CartPayActivity activity;

    CartPayItemClickListener( CartPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Iterator<PayMethod> iterator = activity.payMethods.iterator();
        while (iterator.hasNext()) {
            (iterator.next()).setSelected(false);
        }
        activity.selectedPayMethod = (PayMethod) activity.payMethods.get(position);
        activity.selectedPayMethod.setSelected(true);
        activity.payMethodAdapter.notifyDataSetChanged();
        // When the balance covers the total, the balance choice is reset. For example, total 30.0
        // and balance 50.0 give -20.0, so resetBalanceChecked runs; total 80.0 with balance 50.0
        // gives 30.0 and skips it.
        if (activity.totalPrice - activity.balance <= 0.0) {
            activity.resetBalanceChecked();
        }
        activity.refreshOtherPriceText();
    }
}
