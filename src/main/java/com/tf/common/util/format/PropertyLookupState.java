package com.tf.common.util.format;

/**
 * The state of one formatting call: the range of the field asked for, and the handler told of each
 * field.
 */
public class PropertyLookupState {

    public int beginIndex;
    public int endIndex;
    private final FieldHandler handler;

    public PropertyLookupState(FieldHandler handler) {
        this.handler = handler;
    }

    public FieldHandler getHandler() {
        return handler;
    }
}
