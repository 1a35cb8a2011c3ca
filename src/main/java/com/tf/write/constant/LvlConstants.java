package com.tf.write.constant;

/** Value names of what follows a list number. */
public final class LvlConstants {

    public static final String[] SUFFIX_VALUES = {"tab", "space", "nothing"};

    private LvlConstants() {
    }
}
