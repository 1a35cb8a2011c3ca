package com.tf.show.doc.anim;

/**
 * The event that starts a time node. Its string form is the value of the XML format.
 */
public enum STTLTriggerEvent {
    ON_BEGIN("onBegin"),
    ON_END("onEnd"),
    BEGIN("begin"),
    END("end"),
    ON_CLICK("onClick"),
    ON_DOUBLE_CLICK("onDblClick"),
    ON_MOUSE_OVER("onMouseOver"),
    ON_MOUSE_OUT("onMouseOut"),
    ON_NEXT("onNext"),
    ON_PREVIOUS("onPrev"),
    ON_STOP_AUDIO("onStopAudio");

    private final String value;

    private STTLTriggerEvent(String value) {
        this.value = value;
    }

    /** The constant of the XML value (or constant name); null when there is none. */
    public static STTLTriggerEvent fromValue(String value) {
        for (STTLTriggerEvent c : values()) {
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
