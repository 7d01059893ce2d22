/*
 * The badge styles TipsView offers; NONE changes no child views.
 */
package com.lorsalin.shop.cart;

public enum TipsType {
    NONE, RED_DOT, DIGEST, TEXT
}
