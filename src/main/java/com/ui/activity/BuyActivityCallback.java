/*
 * Keeps the buying screen it was built for and declares no methods of its own.
 */
package com.ui.activity;

import com.data.repository.PaymentListener;

class BuyActivityCallback implements PaymentListener {
    final BuyActivity activity;

    BuyActivityCallback(BuyActivity activity) {
        this.activity = activity;
    }

    
}
