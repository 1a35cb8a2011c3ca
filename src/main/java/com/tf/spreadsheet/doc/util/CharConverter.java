package com.tf.spreadsheet.doc.util;

/**
 * Maps full-width forms (U+FF01..U+FF5E, as East Asian input gives them) and the ideographic
 * space to their ASCII characters; other characters pass unchanged.
 */
public final class CharConverter {
    private CharConverter() {
    }

    public static char convert(char c) {
        if (c >= '\uFF01' && c <= '\uFF5E') {
            return (char) (c - 0xFEE0);
        }
        if (c == '\u3000') {
            return ' ';
        }
        return c;
    }

    public static String convert(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            b.append(convert(s.charAt(i)));
        }
        return b.toString();
    }
}
