package com.tf.spreadsheet.doc.format;

/**
 * A piece of text being read against a date format: a run of digits, a run of letters, or a
 * single other character.
 */
public class FormatToken {
    public final String text;
    /** The number of a digit run, else -1. */
    public final int value;

    public FormatToken(String text) {
        this.text = text;
        int v = -1;
        if (isDigits(text)) {
            try {
                v = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                v = -1;
            }
        }
        this.value = v;
    }

    private static boolean isDigits(String s) {
        if (s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public boolean isNumber() {
        return isDigits(text);
    }

    @Override
    public String toString() {
        return text;
    }
}
