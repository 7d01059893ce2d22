/*
 * Broadcast entry point that, for any intent it receives, logs the action and starts both
 * MessageService and ClientAlarmService; the alarm MessageService sets targets this receiver,
 * which keeps the cycle going.
 */
package com.lorsalin.shop.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.util.Logger;
import com.util.alarm.ClientAlarmService;

public class MessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("MessageReceiver", "onReceive: " + intent.getAction());
		Intent intentx = new Intent(context, MessageService.class);
		context.startService(intentx);
		
		context.startService(new Intent(context, ClientAlarmService.class));
	}
}
