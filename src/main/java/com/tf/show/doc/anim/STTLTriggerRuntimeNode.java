package com.tf.show.doc.anim;

/**
 * The run-time node a condition waits for. Its string form is the value of the XML format.
 */
public enum STTLTriggerRuntimeNode {
    FIRST("first"),
    LAST("last"),
    ALL("all");

    private final String value;

    private STTLTriggerRuntimeNode(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLTriggerRuntimeNode fromValue(String value) {
        for (STTLTriggerRuntimeNode c : values()) {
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
