package com.tf.show.doc.anim;

/**
 * Whether repeats of an animation add up. Its string form is the value of the XML format.
 */
public enum STTLBehaviorAccumulateType {
    NONE("none"),
    ALWAYS("always");

    private final String value;

    private STTLBehaviorAccumulateType(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLBehaviorAccumulateType fromValue(String value) {
        for (STTLBehaviorAccumulateType c : values()) {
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
