package com.tf.write.constant;

/** Value names of line spacing rules. */
public final class LineRuleConstants {

    public static final String[] VALUES = {"auto", "exact", "at-least"};

    private LineRuleConstants() {
    }
}
