package com.tf.show.doc.anim;

/**
 * How a motion path moves with its shape. Its string form is the value of the XML format.
 */
public enum STTLAnimateMotionPathEditMode {
    RELATIVE("relative"),
    FIXED("fixed");

    private final String value;

    private STTLAnimateMotionPathEditMode(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLAnimateMotionPathEditMode fromValue(String value) {
        for (STTLAnimateMotionPathEditMode c : values()) {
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
