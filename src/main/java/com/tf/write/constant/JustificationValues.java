package com.tf.write.constant;

/** Value names of paragraph justification. */
public final class JustificationValues {

    public static final String[] b = WordConstantsA.ALIGNMENT_VALUES;

    private JustificationValues() {
    }
}
