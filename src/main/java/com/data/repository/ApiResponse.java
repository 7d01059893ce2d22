/*
 * Holds the outcome of one API call: a status that callers copy from the response body, the raw
 * HTTP result and any parsed data.
 */
package com.data.repository;

public class ApiResponse {
    /**
     * Starts at 1, so a response whose status was never filled in does not count as success; only
     * 0 does.
     */
    public int status = 1;
    public HttpResult result = new HttpResult();
    public Object data;

    public boolean isSuccess() {
        return status == 0;
    }

    public boolean isUnauthorized() {
        return status == 105 && result != null
                && result.response != null && result.response.code() == 401;
    }

    public boolean isForbidden() {
        return result != null
                && result.response != null && result.response.code() == 403;
    }

    public boolean isRedirect() {
        return status == 301;
    }
}
