/*
 * Adapts the platform's DecimalFormat to this program's NumberFormat. Formatting and parsing go to
 * the wrapped format, and each overridden setter updates both the superclass's fields and the
 * wrapped format so that getters and output agree.
 */
package com.tf.common.util.format;

import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * A decimal number format whose currency symbol can be set, on the platform's DecimalFormat.
 */
public class DecimalFormat extends NumberFormat {

    private java.text.DecimalFormat format;

    public DecimalFormat() {
        // The platform's default-locale format is cast, so it must be a DecimalFormat.
        this((java.text.DecimalFormat) java.text.NumberFormat.getInstance(Locale.getDefault()));
    }

    DecimalFormat(java.text.DecimalFormat format) {
        this.format = format;
        // Seeds the superclass's grouping flag from the wrapped format so the two start equal.
        super.setGroupingUsed(format.isGroupingUsed());
    }

    public void applyPattern(String pattern) throws FormattingException {
        try {
            format.applyPattern(pattern);
        } catch (IllegalArgumentException e) {
            // An invalid pattern becomes a checked FormattingException with code 1 and the
            // platform's message.
            throw new FormattingException(1, e.getMessage());
        }
    }

    public DecimalFormatSymbols getDecimalFormatSymbols() {
        return format.getDecimalFormatSymbols();
    }

    public String getCurrencySymbol() {
        return format.getDecimalFormatSymbols().getCurrencySymbol();
    }

    public void setCurrencySymbol(String symbol) {
        // The platform returns a copy of the symbols, so the change only takes effect once the
        // copy is set back.
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        symbols.setCurrencySymbol(symbol);
        format.setDecimalFormatSymbols(symbols);
    }

    @Override
    public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
        return format.format(number, toAppendTo, pos);
    }

    @Override
    public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
        return format.format(number, toAppendTo, pos);
    }

    @Override
    public Number parse(String source, ParsePosition parsePosition) {
        return format.parse(source, parsePosition);
    }

    @Override
    public void setGroupingUsed(boolean value) {
        super.setGroupingUsed(value);
        format.setGroupingUsed(value);
    }

    @Override
    public void setMinimumIntegerDigits(int value) {
        super.setMinimumIntegerDigits(value);
        format.setMinimumIntegerDigits(value);
    }

    @Override
    public void setMaximumIntegerDigits(int value) {
        super.setMaximumIntegerDigits(value);
        format.setMaximumIntegerDigits(value);
    }

    @Override
    public Object clone() {
        DecimalFormat copy = (DecimalFormat) super.clone();
        // super.clone copies the reference, so the wrapped format is cloned to keep the copies
        // from sharing pattern and symbol changes.
        copy.format = (java.text.DecimalFormat) format.clone();
        return copy;
    }
}
