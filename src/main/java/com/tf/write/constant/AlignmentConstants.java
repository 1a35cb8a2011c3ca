package com.tf.write.constant;

/** Value names of frame and table alignment against their anchor. */
public final class AlignmentConstants {

    public static final String[] X_ALIGN_VALUES = {"left", "center", "right", "inside", "outside"};
    public static final String[] Y_ALIGN_VALUES = {"inline", "top", "center", "bottom", "inside", "outside"};

    private AlignmentConstants() {
    }
}
