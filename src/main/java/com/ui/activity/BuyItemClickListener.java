package com.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tallatix.pay.PayMethod;

import java.util.ArrayList;

class BuyItemClickListener implements AdapterView.OnItemClickListener {
    final BuyActivity activity;

    BuyItemClickListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // 重置所有支付方式选中状态
        for (PayMethod method : (ArrayList<PayMethod>) activity.payMethods) {
            method.setSelected(false);
        }
        // 选中当前点击的方式
        activity.selectedPayMethod = (PayMethod) activity.payMethods.get(position);
        activity.selectedPayMethod.setSelected(true);
        activity.payMethodAdapter.notifyDataSetChanged();
        // The reset happens only when the balance covers the amount: an amount of 10 with a
        // balance of 15 resets the radio, but a balance of 5 does not.
        if (activity.payAmount <= activity.balance) {
            activity.resetBalanceRadio();
        }
        activity.showRemainingPrice();
    }
}
