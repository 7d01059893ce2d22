/*
 * Click handler for the title bar's right area that opens settings only while the bar's select
 * mode is 259.
 */
package com.ui.view;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
    final TitleBarView titleBar;

    SettingClickListener(TitleBarView titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        if (titleBar.selectMode == 259) {
            titleBar.openSettings();
        }
    }
}
