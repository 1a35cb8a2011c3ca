package com.tf.show.doc.anim;

/**
 * What an effect steps through. Its string form is the value of the XML format.
 */
public enum STIterateType {
    ELEMENT("el"),
    WORD("wd"),
    LETTER("lt");

    private final String value;

    private STIterateType(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STIterateType fromValue(String value) {
        for (STIterateType c : values()) {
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
