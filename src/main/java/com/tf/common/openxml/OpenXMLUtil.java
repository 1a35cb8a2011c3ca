package com.tf.common.openxml;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsing of attribute values that hold lists.
 */
public final class OpenXMLUtil {

    private OpenXMLUtil() {
    }

    /** The non-empty items of the value between the delimiter's characters; null for a null value. */
    public static String[] parseDelimitedString(String value, String delimiters) {
        if (value == null) {
            return null;
        }
        List<String> items = new ArrayList<String>();
        java.util.StringTokenizer tokens = new java.util.StringTokenizer(value, delimiters);
        while (tokens.hasMoreTokens()) {
            items.add(tokens.nextToken());
        }
        return items.toArray(new String[0]);
    }

    /**
     * A list of lists: the value is split at the outer delimiters, and each item at the inner ones. For
     * example "0 red;1 blue" with " " and ";" gives {{"0", "red"}, {"1", "blue"}}.
     */
    public static String[][] parseDelimitedString(String value, String innerDelimiters, String outerDelimiters) {
        String[] outer = parseDelimitedString(value, outerDelimiters);
        if (outer == null) {
            return null;
        }
        String[][] result = new String[outer.length][];
        for (int i = 0; i < outer.length; i++) {
            result[i] = parseDelimitedString(outer[i], innerDelimiters);
        }
        return result;
    }
}
