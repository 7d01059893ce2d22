/*
 * Switches the chosen pay method when a row is tapped: every method's flag is cleared, the tapped
 * one is set, the list redraws its radios, and ChargeActivity's selectedMethod and amount input
 * rule follow.
 */
package com.tallatix.pay;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class MethodItemClickListener implements AdapterView.OnItemClickListener {
    final ChargeActivity activity;

    MethodItemClickListener(ChargeActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        ArrayList payMethods = activity.payMethods;
        for (Object obj : payMethods) {
            PayMethod method = (PayMethod) obj;
            method.setSelected(false);
        }

        // position indexes payMethods, the same list the adapter draws.
        PayMethod selectedMethod = (PayMethod) payMethods.get(position);
        selectedMethod.setSelected(true);
        activity.methodAdapter.notifyDataSetChanged();
        activity.selectedMethod = selectedMethod;

        activity.updateAmountInput();
    }
}
