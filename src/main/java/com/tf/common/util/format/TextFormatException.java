package com.tf.common.util.format;

/**
 * A text format switch could not be applied; the error code and key are the code and detail.
 */
public class TextFormatException extends FormatException {

    public TextFormatException(int code, String detail) {
        super(code, detail);
    }

    public int getErrorCode() {
        return getCode();
    }

    public String getErrorKey() {
        return getDetail();
    }
}
