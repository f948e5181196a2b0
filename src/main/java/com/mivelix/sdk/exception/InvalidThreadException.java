/*
 * Unchecked exception with two pass-through constructors to RuntimeException, so callers need not
 * declare or catch it.
 */
package com.mivelix.sdk.exception;

public class InvalidThreadException extends RuntimeException {
    private static final long serialVersionUID = 7813546937210031718L;
    
    public InvalidThreadException() {
        super();
    }

    public InvalidThreadException(String detailMessage) {
        super(detailMessage);
    }

}
