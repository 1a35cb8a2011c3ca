package com.tf.show.doc.anim;

/**
 * How an animation combines with the base value. Its string form is the value of the XML format.
 */
public enum STTLBehaviorAdditiveType {
    BASE("base"),
    SUM("sum"),
    REPLACE("repl"),
    MULTIPLY("mult"),
    NONE("none");

    private final String value;

    private STTLBehaviorAdditiveType(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLBehaviorAdditiveType fromValue(String value) {
        for (STTLBehaviorAdditiveType c : values()) {
            if (c.value.equals(value) || c.name().equals(value)) {
                return c;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return value;
    }
}
