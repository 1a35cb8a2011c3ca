package com.tf.write.constant;

/** Value names of border line styles; the index is the stored style. */
public final class BorderStyleConstants {

    public static final String[] NAMES = com.tf.write.model.struct.BorderSide.NAMES;

    private BorderStyleConstants() {
    }
}
