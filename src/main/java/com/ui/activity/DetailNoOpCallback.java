/*
 * Implements ActionListener for the detail activity and only holds the activity reference,
 * declaring no methods of its own.
 */
package com.ui.activity;

import com.ui.view.ActionListener;

class DetailNoOpCallback implements ActionListener {
    final LuckyItemDetailActivity activity;

    DetailNoOpCallback(LuckyItemDetailActivity activity) {
        this.activity = activity;
    }
}
