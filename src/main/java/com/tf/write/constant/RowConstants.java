package com.tf.write.constant;

/** Value names of row height rules. */
public final class RowConstants {

    public static final String[] HEIGHT_RULE_VALUES = HeightRuleConstants.VALUES;

    private RowConstants() {
    }
}
