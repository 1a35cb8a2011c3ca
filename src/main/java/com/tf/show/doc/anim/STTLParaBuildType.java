package com.tf.show.doc.anim;

/**
 * How a text is built paragraph by paragraph. Its string form is the value of the XML format.
 */
public enum STTLParaBuildType {
    WHOLE("whole"),
    PARAGRAPH("p"),
    CUSTOM("cust"),
    ALL_AT_ONCE("allAtOnce");

    private final String value;

    private STTLParaBuildType(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLParaBuildType fromValue(String value) {
        for (STTLParaBuildType c : values()) {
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
