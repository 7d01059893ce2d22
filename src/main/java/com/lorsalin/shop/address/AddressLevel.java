/*
 * Ordered constants from NONE through STREET; every Region fixes its own level to NONE.
 */
package com.lorsalin.shop.address;

public enum AddressLevel {
    NONE, PROVINCE, CITY, DISTRICT, STREET,
}
