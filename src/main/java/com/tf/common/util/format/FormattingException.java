package com.tf.common.util.format;

/**
 * A value could not be formatted with a pattern.
 */
public class FormattingException extends FormatException {

    public FormattingException(int code, String detail) {
        super(code, detail);
    }
}
