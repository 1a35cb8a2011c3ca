package com.tf.write.constant;

/** Value names of the pages a header or footer is for. */
public final class HeaderFooterTypes {

    public static final String[] NAMES = {"odd", "even", "first"};

    private HeaderFooterTypes() {
    }
}
