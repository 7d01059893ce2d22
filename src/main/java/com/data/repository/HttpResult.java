/*
 * Carries the raw OkHttp response and any exception from one request; the request helper fills
 * these in for the caller to inspect.
 */
package com.data.repository;

import com.squareup.okhttp.Response;

public class HttpResult {
    public Exception exception;
    public Response response;
}
