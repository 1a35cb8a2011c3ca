package com.tf.show.doc.anim;

/**
 * The side a transition moves to. Its string form is the value of the XML format.
 */
public enum STTransitionSideDirectionType {
    LEFT("l"),
    UP("u"),
    RIGHT("r"),
    DOWN("d");

    private final String value;

    private STTransitionSideDirectionType(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTransitionSideDirectionType fromValue(String value) {
        for (STTransitionSideDirectionType c : values()) {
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
