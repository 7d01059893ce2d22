/*
 * The kinds of fixed discover rows; DiscoverFragment.itemTypes sets their order.
 */
package com.ui.discover;

enum DiscoverItemType {SHOW_SHARE, SHOP_GUID, SHOW_GUID}
