package com.tf.common.i18n;

/**
 * The font slot (charset class) a character is drawn with: 0 Latin, 1 East Asian, 2 complex script.
 */
public final class CharsetUtil {

    private CharsetUtil() {
    }

    public static int getCharset(char c) {
        return CharClassifier.classify(c);
    }
}
