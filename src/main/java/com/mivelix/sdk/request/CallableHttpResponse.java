/*
 * Holds the outcome of one HTTP call and reports it to the callback from inside its constructor.
 * One constructor passes an error straight to onError. The other reads the status, length and
 * whole body, then calls onComplete, or calls onError if reading the body failed. A null
 * HttpResponse triggers no callback at all.
 */
package com.mivelix.sdk.request;

import com.mivelix.sdk.Utils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

public class CallableHttpResponse {
    private HttpResponse response;
    private HttpEntity entity;
    private IHttpRequestCallback requestCallback;
    private String body;
    /**
     * Stays 0 when the object is built from an error or a null response, a value no real HTTP
     * status uses.
     */
    private int statusCode = 0;
    private long length;
    private StatusLine statusLine;

    public CallableHttpResponse(String message, IHttpRequestCallback callback, boolean isFatalError) {
        if (null != callback) {
            callback.onError(message, isFatalError);
        }
    }

    public CallableHttpResponse(HttpResponse httpResponse, IHttpRequestCallback callback) {
        this.response = httpResponse;
        String message = "";

        if (null != response) {
            // Null when the reply carries no content, such as a 204 or a HEAD reply.
            entity = response.getEntity();
            // Negative when the server gives no content length, 0 when there is no content.
            length = null != entity ? entity.getContentLength() : 0;
            statusLine = response.getStatusLine();
            statusCode = statusLine.getStatusCode();

            try {
                // The whole body is read here, so a read failure leaves body null and sends
                // onError with isFatal false.
                body = null != entity ? Utils.streamToString(entity.getContent()) : "";
            } catch (IllegalStateException e) {
                e.printStackTrace();
                message += e.toString();
            } catch (IOException e) {
                e.printStackTrace();
                message += e.toString();
            }

            if (null != callback) {
                if (message.equals("")) {
                    // this is handed out before the constructor returns, but every field has
                    // already been set.
                    callback.onComplete(this);
                } else {
                    callback.onError(message, false);
                }
            }
        }
    }

    public String getBody() {
        return body;
    }

    public Long getContentLength() {
        return length;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
