package com.tf.write.util;

/** Characters that separate the text of a macro button from its macro name. */
public final class CharUtil {
    private CharUtil() {
    }

    public static boolean isSeparator(char ch) {
        return OoxmlUtil.isWhitespace(ch);
    }
}
