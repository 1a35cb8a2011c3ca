package com.tf.write.constant;

/** Value names of vertical text alignment in a line. */
public final class ParagraphConstants {

    public static final String[] TEXT_ALIGNMENT_NAMES = {"auto", "top", "center", "baseline", "bottom"};

    private ParagraphConstants() {
    }
}
