package com.tf.common.util.format;

import java.util.Locale;

/**
 * A number format of the program's formats, on the platform's number formatting.
 */
public abstract class NumberFormat extends java.text.NumberFormat {

    public static NumberFormat getInstance(Locale locale) {
        return new DecimalFormat((java.text.DecimalFormat) java.text.NumberFormat.getInstance(locale));
    }
}
