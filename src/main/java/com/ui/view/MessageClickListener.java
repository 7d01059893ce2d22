/*
 * Click handler for the message bell area: it opens the message screen through the title bar, then
 * logs a bell-click analytics event.
 */
package com.ui.view;

import android.view.View;

import com.util.AnalyticsEvents;

class MessageClickListener implements View.OnClickListener {
    final TitleBarView titleBar;

    MessageClickListener(TitleBarView titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        titleBar.openMessages();
        AnalyticsEvents.logBellMessageClick(titleBar.getContext());
    }
}
