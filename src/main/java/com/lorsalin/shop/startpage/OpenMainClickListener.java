/*
 * Click handler for the jump view: it starts the main activity with a plain intent, logs the
 * click, and then passes the click on to the caller's listener when one was given.
 */
package com.lorsalin.shop.startpage;

import android.content.Intent;
import android.view.View;

import com.lorsalin.shop.MainActivity;
import com.util.AnalyticsEvents;

class OpenMainClickListener implements View.OnClickListener {
    final LoadImageTask task;

    OpenMainClickListener(LoadImageTask task) {
        this.task = task;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.task.context, MainActivity.class);
        this.task.context.startActivity(intent);
        AnalyticsEvents.logLoadingJumpClick(this.task.context);
        if (this.task.listener != null) {
            this.task.listener.onClick(v);
        }

    }
}
