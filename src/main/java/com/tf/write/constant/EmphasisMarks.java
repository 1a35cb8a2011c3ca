package com.tf.write.constant;

/** Value names of emphasis marks. */
public final class EmphasisMarks {

    public static final String[] NAMES = {"none", "dot", "comma", "circle", "under-dot"};

    private EmphasisMarks() {
    }
}
