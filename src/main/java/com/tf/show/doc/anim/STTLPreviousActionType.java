package com.tf.show.doc.anim;

/**
 * What a sequence does on the previous action. Its string form is the value of the XML format.
 */
public enum STTLPreviousActionType {
    NONE("none"),
    SKIP_TIMED("skipTimed");

    private final String value;

    private STTLPreviousActionType(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLPreviousActionType fromValue(String value) {
        for (STTLPreviousActionType c : values()) {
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
