/*
 * Start and finish hooks for an address load; finish receives the response whether or not it
 * succeeded.
 */
package com.lorsalin.shop.address;

import com.data.repository.ApiResponse;

public interface LoadCallback {
    void onLoadStart();
    void onLoadFinish(ApiResponse apiResponse);
}
