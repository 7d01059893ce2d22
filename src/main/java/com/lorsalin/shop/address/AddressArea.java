package com.lorsalin.shop.address;

/**
 * Package-private fields, read and set only from this package.
 */
public class AddressArea {
    long id; // 区域id
    String name; // 区域名
}
