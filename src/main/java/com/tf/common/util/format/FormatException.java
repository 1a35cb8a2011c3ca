package com.tf.common.util.format;

/**
 * Formatting failed: a code and the message key (or detail) that tells why.
 */
public class FormatException extends Exception {

    private final int code;
    private final String detail;

    public FormatException(int code, String detail) {
        super(detail);
        this.code = code;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }
}
