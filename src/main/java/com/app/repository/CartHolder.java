package com.app.repository;

/**
 * Filled by OrderRepository.submitPurchase: the points the cart purchase earned.
 */
public class CartHolder {
    public int awardCredit;
}
