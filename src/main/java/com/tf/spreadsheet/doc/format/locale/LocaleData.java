/*
 * Maps the locale codes that format strings carry to Java Locale objects, through one static table
 * of fixed rows.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * The locale codes of format strings ([$-409]) and the locales they stand for.
 */
public final class LocaleData {
    /**
     * Each row holds the code string at index 0 and its Locale at index 1, so callers scan the
     * rows and cast each element.
     */
    public static final Object[][] localeTable = {
        {"$-409", Locale.US},
        {"$-809", Locale.UK},
        {"$-C09", new Locale("en", "AU")},
        {"$-1009", Locale.CANADA},
        {"$-407", Locale.GERMANY},
        {"$-40C", Locale.FRANCE},
        {"$-410", Locale.ITALY},
        {"$-C0A", new Locale("es", "ES")},
        {"$-413", new Locale("nl", "NL")},
        {"$-416", new Locale("pt", "BR")},
        {"$-411", Locale.JAPAN},
        {"$-412", Locale.KOREA},
        {"$-804", Locale.SIMPLIFIED_CHINESE},
        {"$-404", Locale.TRADITIONAL_CHINESE},
        {"$-419", new Locale("ru", "RU")},
    };

    /**
     * No instances are made; the table is reached statically.
     */
    private LocaleData() {
    }
}
