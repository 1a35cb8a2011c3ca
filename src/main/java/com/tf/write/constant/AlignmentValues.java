package com.tf.write.constant;

/** Value names of vertical alignment on a page. */
public final class AlignmentValues {

    public static final String[] VERTICAL = {"top", "center", "both", "bottom"};

    private AlignmentValues() {
    }
}
