package com.tf.common.util;

/**
 * Parses numbers written in documents: decimal text, with blanks around it allowed.
 */
public final class NumberParser {

    private NumberParser() {
    }

    public static double parseDouble(String text) {
        return Double.parseDouble(text.trim());
    }

    /** The number at the start of the text ("12 items" gives 12); text without one throws NumberFormatException. */
    public static double parseNumber(String text) {
        String s = text.trim();
        int end = 0;
        while (end < s.length() && (Character.isDigit(s.charAt(end)) || s.charAt(end) == '.'
                || (end == 0 && (s.charAt(0) == '-' || s.charAt(0) == '+')))) {
            end++;
        }
        return Double.parseDouble(s.substring(0, end));
    }
}
