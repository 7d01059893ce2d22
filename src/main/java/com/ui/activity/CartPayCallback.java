/*
 * Holds the pay screen as a PaymentListener and overrides nothing.
 */
package com.ui.activity;

import com.data.repository.PaymentListener;

class CartPayCallback implements PaymentListener {
    final CartPayActivity activity;

    CartPayCallback( CartPayActivity activity) {
        this.activity = activity;
    }
}
