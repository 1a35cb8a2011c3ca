package com.tf.write.constant;

/** Value names of page orientation. */
public final class PageValues {

    public static final String[] ORIENTATIONS = {"portrait", "landscape"};

    private PageValues() {
    }
}
