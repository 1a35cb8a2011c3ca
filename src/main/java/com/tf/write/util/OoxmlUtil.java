package com.tf.write.util;

/** Character classes of field code text. */
public final class OoxmlUtil {
    private OoxmlUtil() {
    }

    /** Spaces, tabs, line ends and the ideographic space separate the parts of a field code. */
    public static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n' || ch == '\u3000' || ch == '\u00a0';
    }
}
