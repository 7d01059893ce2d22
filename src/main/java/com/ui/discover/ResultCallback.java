/*
 * Success or failure callback contract; no result data is passed either way.
 */
package com.ui.discover;

public interface ResultCallback {
    public void onSuccess();
    public void onFailure();
}
