/*
 * Click handler for the start page image. It starts the main activity with the execute-command
 * action and the page's title and command as extras, logs the click, and then passes the click on
 * to the caller's listener when one was given.
 */
package com.lorsalin.shop.startpage;

import android.content.Intent;
import android.view.View;

import com.lorsalin.shop.MainActivity;
import com.util.AnalyticsEvents;

class OpenPageClickListener implements View.OnClickListener {
    final LoadImageTask task;

    OpenPageClickListener(LoadImageTask task) {
        this.task = task;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.task.context, MainActivity.class);
        intent.setAction("com.as.treasure.snatch.shop.ACTION_EXECUTE_COMMAND");
        intent.putExtra("extra_title", this.task.page.title);
        intent.putExtra("extra_command", this.task.page.command);
        this.task.context.startActivity(intent);
        AnalyticsEvents.logLoadingPageClick(this.task.context);
        if (this.task.listener != null) {
            this.task.listener.onClick(v);
        }

    }
}
