package com.ui.view;

/**
 * What an ExceptionView asks of its screen: fill in the empty state, reload after an error, and
 * handle its button.
 */
public interface ActionCallback {
    void onShowEmpty();

    void onRetry();

    void onButtonClick();
}
