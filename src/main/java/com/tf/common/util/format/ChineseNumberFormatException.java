package com.tf.common.util.format;

/**
 * A number or date could not be written in Chinese numerals or with a date pattern; the message key
 * tells why.
 */
public class ChineseNumberFormatException extends FormatException {

    /** The number is out of the range that can be written. */
    public static final String errorMessage = "IDMS_ES004";
    public static final String ILLEGAL_PATTERN = "IDMS_ES011";
    public static final String UNTERMINATED_QUOTE = "IDMS_ES012";

    public ChineseNumberFormatException(int code, String messageKey) {
        super(code, messageKey);
    }

    public String getMessageKey() {
        return getDetail();
    }
}
