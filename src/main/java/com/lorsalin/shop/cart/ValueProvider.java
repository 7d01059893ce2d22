/*
 * Supplies one string value when asked.
 */
package com.lorsalin.shop.cart;

public interface ValueProvider {
    String getValue();
}
