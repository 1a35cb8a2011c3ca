package com.tf.show.doc.anim;

/**
 * A horizontal or vertical direction. Its string form is the value of the XML format.
 */
public enum STDirection {
    HORIZONTAL("horz"),
    VERTICAL("vert");

    private final String value;

    private STDirection(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STDirection fromValue(String value) {
        for (STDirection c : values()) {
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
