package com.tf.write.constant;

/** Value names of vertical alignment in a cell. */
public final class CellConstants {

    public static final String[] VALIGN_VALUES = {"top", "center", "bottom", "both"};

    private CellConstants() {
    }
}
