/*
 * Gives the decimal and grouping separators of the locale held in FormatContext.defaultLocale,
 * through one shared instance.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.format.FormatContext;

/**
 * The number symbols of the locale the program started in.
 */
public final class ShowStartupListener {
    private static final ShowStartupListener INSTANCE = new ShowStartupListener();

    private ShowStartupListener() {
    }

    public static ShowStartupListener getInstance() {
        return INSTANCE;
    }

    public char getDecimalSeparator() {
        // The locale is read at each call, so a later change to defaultLocale shows up in the next
        // result.
        return java.text.DecimalFormatSymbols.getInstance(FormatContext.defaultLocale).getDecimalSeparator();
    }

    public char getGroupingSeparator() {
        return java.text.DecimalFormatSymbols.getInstance(FormatContext.defaultLocale).getGroupingSeparator();
    }
}
