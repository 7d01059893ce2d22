/*
 * Receives share outcomes from ShareManager: closed or failed, succeeded, or cancelled.
 */
package com.lorsalin.shop.share;

public interface ShareCallback {
    void onShareClosed();
    void startIntegrationShare();
    void onShareCancelled();
}
