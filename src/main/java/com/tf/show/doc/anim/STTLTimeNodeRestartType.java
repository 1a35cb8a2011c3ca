package com.tf.show.doc.anim;

/**
 * When a time node may restart. Its string form is the value of the XML format.
 */
public enum STTLTimeNodeRestartType {
    ALWAYS("always"),
    WHEN_NOT_ACTIVE("whenNotActive"),
    NEVER("never");

    private final String value;

    private STTLTimeNodeRestartType(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLTimeNodeRestartType fromValue(String value) {
        for (STTLTimeNodeRestartType c : values()) {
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
