/*
 * Empty package-private class; it declares no fields, constructors or methods at all.
 */
package com.lorsalin.shop.address;

class AddressPlaceholder {
}
