/*
 * Click handler for the cart edit button that flips the title bar between editing and not editing.
 */
package com.ui.view;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final TitleBarView titleBar;

    EditClickListener(TitleBarView titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        titleBar.setEditing(!titleBar.editing);
    }
}
