package com.tf.show.filter;

/**
 * A document could not be read: the code tells why (1002 not readable, 1003 unsupported version,
 * 1004 encrypted, 1006 invalid format...), with the cause when there is one.
 */
public class DocumentFilterException extends RuntimeException {

    private final int errorCode;

    public DocumentFilterException(int errorCode) {
        super("document filter error " + errorCode);
        this.errorCode = errorCode;
    }

    public DocumentFilterException(int errorCode, Throwable cause) {
        super("document filter error " + errorCode, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
