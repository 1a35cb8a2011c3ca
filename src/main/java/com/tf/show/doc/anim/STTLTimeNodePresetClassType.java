package com.tf.show.doc.anim;

/**
 * The class of a preset effect. Its string form is the value of the XML format.
 */
public enum STTLTimeNodePresetClassType {
    ENTRANCE("entr"),
    EXIT("exit"),
    EMPHASIS("emph"),
    PATH("path"),
    VERB("verb"),
    MEDIA_CALL("mediacall");

    private final String value;

    private STTLTimeNodePresetClassType(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLTimeNodePresetClassType fromValue(String value) {
        for (STTLTimeNodePresetClassType c : values()) {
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
