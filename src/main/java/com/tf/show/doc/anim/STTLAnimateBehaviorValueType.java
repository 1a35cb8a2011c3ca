package com.tf.show.doc.anim;

/**
 * The type of the values of an animation. Its string form is the value of the XML format.
 */
public enum STTLAnimateBehaviorValueType {
    STRING("str"),
    NUMBER("num"),
    COLOR("clr");

    private final String value;

    private STTLAnimateBehaviorValueType(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLAnimateBehaviorValueType fromValue(String value) {
        for (STTLAnimateBehaviorValueType c : values()) {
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
