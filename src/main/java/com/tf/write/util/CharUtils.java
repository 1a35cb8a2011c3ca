package com.tf.write.util;

/** Characters that end a word of a field code. */
public final class CharUtils {
    private CharUtils() {
    }

    public static boolean isDelimiter(char ch) {
        return OoxmlUtil.isWhitespace(ch) || ch == '\\' || ch == '{' || ch == '}';
    }
}
