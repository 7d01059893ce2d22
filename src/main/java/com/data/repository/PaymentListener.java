package com.data.repository;

/**
 * Handed to the purchase calls (IoUtils.purchaseItem, OrderRepository.submitPurchase) by the pay
 * screens; it declares no callbacks.
 */
public interface PaymentListener {
}
