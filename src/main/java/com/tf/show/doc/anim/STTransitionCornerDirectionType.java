package com.tf.show.doc.anim;

/**
 * The corner a transition moves to. Its string form is the value of the XML format.
 */
public enum STTransitionCornerDirectionType {
    LEFT_UP("lu"),
    RIGHT_UP("ru"),
    LEFT_DOWN("ld"),
    RIGHT_DOWN("rd");

    private final String value;

    private STTransitionCornerDirectionType(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTransitionCornerDirectionType fromValue(String value) {
        for (STTransitionCornerDirectionType c : values()) {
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
