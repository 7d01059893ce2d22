package com.data.pay;

/**
 * State object held by BuyActivity; it carries no data.
 */
public class PaymentState {
    public PaymentState() {
    }
}
