/*
 * Callback that gets each request's outcome: either the response, or an error message with a fatal
 * flag.
 */
package com.mivelix.sdk.request;

public interface IHttpRequestCallback {
    public void onComplete(CallableHttpResponse httpResponse);
    public void onError(String message, boolean isFatal);
}
