/*
 * Receives the start and the result of a cart load, each posted through UiHelper.
 */
package com.lorsalin.shop.cart;

import com.data.repository.ApiResponse;

public interface LoadCallback {
    void onStart();
    void onResult(ApiResponse result);
}
