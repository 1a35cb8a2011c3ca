package com.tf.spreadsheet.doc.format;

/**
 * Thrown when a value cannot be read as a date.
 */
public class FillStyleListParser extends Exception {
    public FillStyleListParser(String message) {
        super(message);
    }
}
