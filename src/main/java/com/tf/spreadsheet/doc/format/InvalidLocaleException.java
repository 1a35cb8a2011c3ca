package com.tf.spreadsheet.doc.format;

/**
 * A format names a locale that cannot be shown, such as the system date form [$-F800].
 */
public class InvalidLocaleException extends Exception {
    public InvalidLocaleException(String code) {
        super(code);
    }
}
