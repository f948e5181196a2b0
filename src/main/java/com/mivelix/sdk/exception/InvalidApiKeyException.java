/*
 * Unchecked exception whose two constructors forward to RuntimeException, so throwing methods need
 * not declare it.
 */
package com.mivelix.sdk.exception;

public class InvalidApiKeyException extends RuntimeException {
    private static final long serialVersionUID = -5503305008703293385L;

    public InvalidApiKeyException() {
        super();
    }

    public InvalidApiKeyException(String detailMessage) {
        super(detailMessage);
    }

}
