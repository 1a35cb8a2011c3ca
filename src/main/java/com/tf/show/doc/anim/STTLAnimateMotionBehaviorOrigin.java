package com.tf.show.doc.anim;

/**
 * What a motion path is relative to. Its string form is the value of the XML format.
 */
public enum STTLAnimateMotionBehaviorOrigin {
    PARENT("parent"),
    LAYOUT("layout");

    private final String value;

    private STTLAnimateMotionBehaviorOrigin(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLAnimateMotionBehaviorOrigin fromValue(String value) {
        for (STTLAnimateMotionBehaviorOrigin c : values()) {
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
