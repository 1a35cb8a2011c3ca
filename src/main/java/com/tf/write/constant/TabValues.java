package com.tf.write.constant;

/** Value names of tab stop alignment; the index is the stored value. */
public final class TabValues {

    public static final String[] b = {"left", "center", "right", "decimal", "bar", "clear", "list"};

    private TabValues() {
    }
}
