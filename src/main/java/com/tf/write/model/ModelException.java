package com.tf.write.model;

/** A model operation was given an offset or a length outside the story. */
public class ModelException extends Exception {
    private final int offset;

    public ModelException(String message, int offset) {
        super(message);
        this.offset = offset;
    }

    public ModelException(String message) {
        this(message, -1);
    }

    public int getOffset() {
        return offset;
    }
}
