/*
 * Declares no methods; LuckyItemDetailView keeps one set through setOnActionListener.
 */
package com.ui.view;

public interface ActionListener {

}
