/*
 * Runs a fixed command string through CommandUtil when the tips banner is tapped, using the
 * activity held by ChargeTipsTask.
 */
package com.tallatix.pay;

import android.view.View;

import com.lorsalin.shop.message.CommandUtil;

class TipsClickListener implements View.OnClickListener {

    final ChargeTipsTask task;

    TipsClickListener(ChargeTipsTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        String cmd = "11#http://www.store.example/discovery/charge_fifty";
        CommandUtil.executeCommand(this.task.activity, cmd);
    }
}
