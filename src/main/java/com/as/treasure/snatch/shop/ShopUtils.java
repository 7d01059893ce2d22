/*
 * Declares a final class with no members.
 */
package com.as.treasure.snatch.shop;

public final class ShopUtils {
}
