/*
 * Wraps one HTTP call as a Callable. A non-null body makes it a POST and a null body makes it a
 * GET. The result is a CallableHttpResponse whose constructor runs the callback on the thread that
 * executes call(). Network and protocol failures are caught rather than thrown and become an error
 * response, marked fatal only for protocol or encoding errors.
 */
package com.mivelix.sdk.request;

import com.mivelix.sdk.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class CallableHttpRequest implements Callable<CallableHttpResponse> {
    private String url;
    private byte[] postData;
    private boolean addUserAgent;
    private IHttpRequestCallback requestCallback;
    private String message = "";

    public CallableHttpRequest(String url, String postData, boolean addUserAgent,
            IHttpRequestCallback callback) {
        requestCallback = callback;
        this.url = url;
        // getBytes uses the platform default charset, and a null string fails here; to make a GET,
        // pass a null byte array to the other constructor.
        this.postData = postData.getBytes();
        this.addUserAgent = addUserAgent;
    }

    public CallableHttpRequest(String url, byte[] postData, boolean addUserAgent,
            IHttpRequestCallback callback) {
        requestCallback = callback;
        this.url = url;
        this.postData = postData;
        this.addUserAgent = addUserAgent;
    }

    @Override
    public CallableHttpResponse call() {
        boolean isFatalError = false;

        try {
            HttpResponse httpReponse = null;
            if (null != postData) {
                httpReponse = Utils.makeHttpPostRequest(url, postData, addUserAgent);
                return new CallableHttpResponse(httpReponse, requestCallback);
            } else {
                httpReponse = Utils.makeHttpGetRequest(url, addUserAgent);
                return new CallableHttpResponse(httpReponse, requestCallback);
            }

        } catch (HttpHostConnectException e) {
            // These specific catches must come before IOException, which they all extend, or the
            // code would not compile. Host, DNS and timeout failures stay non-fatal.
            message += e.toString();
        } catch (UnknownHostException e) {
            message += e.toString();
        } catch (ConnectTimeoutException e) {
            message += e.toString();
        } catch (SocketTimeoutException e) {
            message += e.toString();
        } catch (ClientProtocolException e) {
            // Only this case and the encoding case set the fatal flag that is passed on to
            // onError.
            isFatalError = true;
            message += e.toString();
        } catch (UnsupportedEncodingException e) {
            isFatalError = true;
            message += e.toString();
        } catch (IOException e) {
            message += e.toString();
        }

        // Reached only after a caught exception; the error constructor sends the collected text to
        // onError and leaves body null and status 0.
        return new CallableHttpResponse(message, requestCallback, isFatalError);
    }
}
