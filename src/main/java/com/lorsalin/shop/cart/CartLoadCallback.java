/*
 * Adds the cancel and add-result steps that CartLoadTask reports.
 */
package com.lorsalin.shop.cart;

import com.data.repository.ApiResponse;

public interface CartLoadCallback extends LoadCallback {
    void onCancel();
    void onAddResult(ApiResponse result);
}
