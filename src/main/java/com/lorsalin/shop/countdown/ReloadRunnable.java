/*
 * Runnable that is posted with a delay and reloads the suggestion list by calling loadItems on its
 * view.
 */
package com.lorsalin.shop.countdown;

class ReloadRunnable implements Runnable {
    final RevealSuggestionView view;

    ReloadRunnable(RevealSuggestionView owner) {
        view = owner;
    }

    @Override
    public void run() {
        view.loadItems();
    }
}
