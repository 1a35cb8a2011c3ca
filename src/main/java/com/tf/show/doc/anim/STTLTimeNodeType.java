package com.tf.show.doc.anim;

/**
 * The role of a time node in the timing tree. Its string form is the value of the XML format.
 */
public enum STTLTimeNodeType {
    CLICK_EFFECT("clickEffect"),
    WITH_EFFECT("withEffect"),
    AFTER_EFFECT("afterEffect"),
    MAIN_SEQUENCE("mainSeq"),
    INTERACTIVE_SEQUENCE("interactiveSeq"),
    CLICK_PARAGRAPH("clickPar"),
    WITH_GROUP("withGroup"),
    AFTER_GROUP("afterGroup"),
    TIMING_ROOT("tmRoot");

    private final String value;

    private STTLTimeNodeType(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLTimeNodeType fromValue(String value) {
        for (STTLTimeNodeType c : values()) {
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
