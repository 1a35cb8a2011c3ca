package com.tf.write.constant;

/** Value names of emphasis marks. */
public final class EmphasisTypes {

    public static final String[] NAMES = EmphasisMarks.NAMES;

    private EmphasisTypes() {
    }
}
