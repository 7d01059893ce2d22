/*
 * Receives a task's outcome from BaseTask.handleResult; onFailure may get null.
 */
package com.app.account;

import com.data.repository.ApiResponse;

public interface ResultCallback {
	void onSuccess(ApiResponse response);
	
	void onFailure(ApiResponse response);
}
