/*
 * Callback fired by CountdownHandler when the item's remaining countdown reaches zero.
 */
package com.ui.view;

public interface CompletionListener {
    public void onFinished();
}
