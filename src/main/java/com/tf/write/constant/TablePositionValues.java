package com.tf.write.constant;

/** Value names of what a floating table is placed against. */
public final class TablePositionValues {

    public static final String[] a_2 = {"text", "margin", "page"};

    private TablePositionValues() {
    }
}
