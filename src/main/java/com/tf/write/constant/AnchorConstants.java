package com.tf.write.constant;

/** Value names of what a frame or table is placed against. */
public final class AnchorConstants {

    public static final String[] VALUES = {"text", "margin", "page"};
    public static final String[] anchorNames = VALUES;

    private AnchorConstants() {
    }
}
