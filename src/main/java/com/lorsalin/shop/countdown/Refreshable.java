/*
 * Callback that the scheduler invokes on the main thread once per tick.
 */
package com.lorsalin.shop.countdown;

public interface Refreshable {
    void refresh();
}
