package com.tf.spreadsheet.doc.format;

/**
 * The font style names that header and footer codes (&"Font,Style") use.
 */
public final class FontStyleTable {
    private static final String[] DEFAULT = {"Regular", "Bold", "Italic", "Bold Italic"};

    private FontStyleTable() {
    }

    public static String[] getDefaultTable() {
        return DEFAULT.clone();
    }
}
