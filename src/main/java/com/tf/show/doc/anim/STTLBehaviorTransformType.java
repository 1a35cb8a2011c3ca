package com.tf.show.doc.anim;

/**
 * What an animation transforms. Its string form is the value of the XML format.
 */
public enum STTLBehaviorTransformType {
    POINT("pt"),
    IMAGE("img");

    private final String value;

    private STTLBehaviorTransformType(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLBehaviorTransformType fromValue(String value) {
        for (STTLBehaviorTransformType c : values()) {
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
