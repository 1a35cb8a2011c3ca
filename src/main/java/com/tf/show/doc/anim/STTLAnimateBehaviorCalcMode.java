package com.tf.show.doc.anim;

/**
 * How the values of an animation are computed between key times. Its string form is the value of the XML format.
 */
public enum STTLAnimateBehaviorCalcMode {
    DISCRETE("discrete"),
    LINEAR("lin"),
    FORMULA("fmla");

    private final String value;

    private STTLAnimateBehaviorCalcMode(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLAnimateBehaviorCalcMode fromValue(String value) {
        for (STTLAnimateBehaviorCalcMode c : values()) {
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
