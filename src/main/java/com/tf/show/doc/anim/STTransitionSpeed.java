package com.tf.show.doc.anim;

/**
 * The speed of a slide transition. Its string form is the value of the XML format.
 */
public enum STTransitionSpeed {
    SLOW("slow"),
    MEDIUM("med"),
    FAST("fast");

    private final String value;

    private STTransitionSpeed(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTransitionSpeed fromValue(String value) {
        for (STTransitionSpeed c : values()) {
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
