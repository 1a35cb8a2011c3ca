package com.tf.spreadsheet.doc;

/**
 * The messages of the formula code.
 */
public final class Messages {
    private Messages() {
    }

    public static String getMessage(String key) {
        return FormatContext.getString(key);
    }
}
