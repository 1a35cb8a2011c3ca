package com.tf.write.constant;

/** Value names of text flow. */
public final class TextDirections {

    public static final String[] NAMES = TextDirectionConstants.TEXT_DIRECTION_NAMES;

    private TextDirections() {
    }
}
