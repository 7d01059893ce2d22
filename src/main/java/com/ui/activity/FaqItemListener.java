package com.ui.activity;

/**
 * Told which question of the FAQ list was opened.
 */
interface FaqItemListener {
    void onItemClick(int index);
}
