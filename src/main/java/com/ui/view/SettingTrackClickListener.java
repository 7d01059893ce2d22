/*
 * Click handler for the title bar's settings area whose action depends on the select mode. In mode
 * 255 it shares the app and logs the share, both with the source label TopBarView. In mode 259 it
 * opens settings, and in any other mode it does nothing.
 */
package com.ui.view;

import android.view.View;

import com.util.AnalyticsEvents;
import com.util.ShareHelper;

class SettingTrackClickListener implements View.OnClickListener {
    final TitleBarView titleBar;

    SettingTrackClickListener(TitleBarView titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        if (titleBar.selectMode == 255) {
            ShareHelper.shareApp(titleBar.getContext(), "TopBarView");
            AnalyticsEvents.logShareClick(titleBar.getContext(), "TopBarView");
        }

        if (titleBar.selectMode == 259) {
            titleBar.openSettings();
        }
    }
}
