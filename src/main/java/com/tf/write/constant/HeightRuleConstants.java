package com.tf.write.constant;

/** Value names of how a height is applied. */
public final class HeightRuleConstants {

    public static final String[] VALUES = {"auto", "exact", "at-least"};

    private HeightRuleConstants() {
    }
}
