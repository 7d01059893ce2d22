package com.lorsalin.shop.cart;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes a typed count on to the control's listener. Text that updateView sets after a button
 * step (changed) is skipped, since onClick has already told the listener, and so is text that
 * only repeats the current count, as when a row is bound.
 */
class CountTextWatcher implements TextWatcher {

    final CountControlView controlView;

    CountTextWatcher(CountControlView controlView) {
        this.controlView = controlView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (controlView.changed) {
            controlView.changed = false;
            return;
        }
        long old = controlView.count;
        controlView.readCount();
        if (controlView.count != old && controlView.countChangeListener != null) {
            controlView.countChangeListener.onCountChanged(null, controlView.count);
        }
    }
}
