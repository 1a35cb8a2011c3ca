package com.tf.show.doc.anim;

/**
 * The colour space of a colour animation. Its string form is the value of the XML format.
 */
public enum STTLAnimateColorSpace {
    RGB("rgb"),
    HSL("hsl");

    private final String value;

    private STTLAnimateColorSpace(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLAnimateColorSpace fromValue(String value) {
        for (STTLAnimateColorSpace c : values()) {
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
