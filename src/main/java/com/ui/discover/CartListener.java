/*
 * Told of the cart's item list after each full CartFragment redraw.
 */
package com.ui.discover;

import java.util.List;

public interface CartListener {
    void onCartChanged(List items);
}
