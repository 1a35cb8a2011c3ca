package com.tf.show.doc.anim;

/**
 * What a sequence does on the next action. Its string form is the value of the XML format.
 */
public enum STTLNextActionType {
    NONE("none"),
    SEEK("seek");

    private final String value;

    private STTLNextActionType(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLNextActionType fromValue(String value) {
        for (STTLNextActionType c : values()) {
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
