package com.tf.spreadsheet.doc.format;

/**
 * The decimal, grouping and currency symbols of the default locale.
 */
public class DecimalFormatSymbols {
    private static java.text.DecimalFormatSymbols symbols() {
        return java.text.DecimalFormatSymbols.getInstance(FormatContext.defaultLocale);
    }

    public static char getDecimalSeparator() {
        return symbols().getDecimalSeparator();
    }

    /** The grouping (thousands) separator. */
    public char a() {
        return symbols().getGroupingSeparator();
    }

    public static String getCurrencySymbol() {
        return symbols().getCurrencySymbol();
    }

    public static char getMinusSign() {
        return symbols().getMinusSign();
    }
}
