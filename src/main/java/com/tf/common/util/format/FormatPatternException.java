package com.tf.common.util.format;

/**
 * A format pattern is not valid.
 */
public class FormatPatternException extends TextFormatException {

    public FormatPatternException(int code, String detail) {
        super(code, detail);
    }
}
