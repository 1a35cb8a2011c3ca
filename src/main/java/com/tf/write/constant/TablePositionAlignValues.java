package com.tf.write.constant;

/** Value names of floating table alignment. */
public final class TablePositionAlignValues {

    public static final String[] c_ = AlignmentConstants.X_ALIGN_VALUES;
    public static final String[] d_ = AlignmentConstants.Y_ALIGN_VALUES;

    private TablePositionAlignValues() {
    }
}
