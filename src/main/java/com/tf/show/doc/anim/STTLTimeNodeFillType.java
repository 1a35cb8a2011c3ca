package com.tf.show.doc.anim;

/**
 * What a time node leaves when it ends. Its string form is the value of the XML format.
 */
public enum STTLTimeNodeFillType {
    REMOVE("remove"),
    FREEZE("freeze"),
    HOLD("hold"),
    TRANSITION("transition");

    private final String value;

    private STTLTimeNodeFillType(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLTimeNodeFillType fromValue(String value) {
        for (STTLTimeNodeFillType c : values()) {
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
