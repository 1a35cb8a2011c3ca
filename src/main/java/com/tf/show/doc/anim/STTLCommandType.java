package com.tf.show.doc.anim;

/**
 * The kind of a command behaviour. Its string form is the value of the XML format.
 */
public enum STTLCommandType {
    EVENT("evt"),
    CALL("call"),
    VERB("verb");

    private final String value;

    private STTLCommandType(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLCommandType fromValue(String value) {
        for (STTLCommandType c : values()) {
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
