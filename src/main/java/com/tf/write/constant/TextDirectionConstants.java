package com.tf.write.constant;

/** Value names of text flow. */
public final class TextDirectionConstants {

    public static final String[] TEXT_DIRECTION_NAMES = {"lr-tb", "tb-rl", "bt-lr", "lr-tb-v", "tb-rl-v"};

    private TextDirectionConstants() {
    }
}
