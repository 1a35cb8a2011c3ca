/*
 * Holds a double and shows it as General-format text by way of NumberDigits; toString gives the
 * same text.
 */
package com.tf.spreadsheet.doc.format;

/**
 * A number in the General format.
 */
public class FormattedNumber {
    private final double value;

    public FormattedNumber(double value, boolean localized) {
        this.value = value;
    }

    public String getText() {
        // toText keeps a leading '-', and switches to scientific form with six significant digits
        // for magnitudes from 1e11 up or below 1e-9.
        return new NumberDigits(value, false).toText();
    }

    @Override
    public String toString() {
        return getText();
    }
}
