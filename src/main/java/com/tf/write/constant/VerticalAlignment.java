package com.tf.write.constant;

/** Value names of run vertical alignment; the index is the stored value. */
public final class VerticalAlignment {

    public static final String[] NAMES = {"baseline", "superscript", "subscript"};

    private VerticalAlignment() {
    }
}
