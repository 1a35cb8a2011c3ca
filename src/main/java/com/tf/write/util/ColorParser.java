package com.tf.write.util;

import java.awt.Color;

/** Reads a colour as WordML writes it: six hexadecimal digits "RRGGBB", with or without a leading '#'. */
public final class ColorParser {
    private ColorParser() {
    }

    /** The colour, or null when the text is not one. */
    public static Color parse(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.startsWith("#")) {
            s = s.substring(1);
        }
        if (s.length() != 6) {
            return null;
        }
        try {
            return new Color(Integer.parseInt(s, 16));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
