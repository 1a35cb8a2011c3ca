package com.tf.show.doc.anim;

/**
 * How a time node relates to the one before. Its string form is the value of the XML format.
 */
public enum STTLTimeNodeMasterRelation {
    SAME_CLICK("sameClick"),
    LAST_CLICK("lastClick"),
    NEXT_CLICK("nextClick");

    private final String value;

    private STTLTimeNodeMasterRelation(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLTimeNodeMasterRelation fromValue(String value) {
        for (STTLTimeNodeMasterRelation c : values()) {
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
