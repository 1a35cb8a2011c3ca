package com.tf.show.doc.anim;

/**
 * The way round the colour wheel a colour animation goes. Its string form is the value of the XML format.
 */
public enum STTLAnimateColorDirection {
    CLOCKWISE("cw"),
    COUNTER_CLOCKWISE("ccw");

    private final String value;

    private STTLAnimateColorDirection(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLAnimateColorDirection fromValue(String value) {
        for (STTLAnimateColorDirection c : values()) {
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
