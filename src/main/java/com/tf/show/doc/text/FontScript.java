package com.tf.show.doc.text;

/**
 * The script of text, which picks the theme font of that script.
 */
public enum FontScript {
    LATIN, EAST_ASIAN, COMPLEX;

    /** 1 East Asian, 2 complex, anything else Latin. */
    public static FontScript fromIndex(int index) {
        switch (index) {
            case 1:
                return EAST_ASIAN;
            case 2:
                return COMPLEX;
            default:
                return LATIN;
        }
    }
}
