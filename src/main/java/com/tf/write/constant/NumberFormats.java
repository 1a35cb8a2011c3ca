package com.tf.write.constant;

/** Value names of page number formats; the index is the stored format. */
public final class NumberFormats {
    public static final String[] NAMES = WidthConstants.NUMBER_FORMATS;

    private NumberFormats() {
    }
}
