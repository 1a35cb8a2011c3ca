package com.tf.show.doc.anim;

/**
 * Whether a filter effect shows or hides its target. Its string form is the value of the XML format.
 */
public enum STTLAnimateEffectTransition {
    IN("in"),
    OUT("out"),
    NONE("none");

    private final String value;

    private STTLAnimateEffectTransition(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLAnimateEffectTransition fromValue(String value) {
        for (STTLAnimateEffectTransition c : values()) {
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
