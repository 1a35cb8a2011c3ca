package com.tf.write.model;

/** A position in a story's text. */
public class Position implements TextPosition {
    int offset;

    public Position(int offset) {
        this.offset = offset;
    }

    @Override
    public int getOffset() {
        return offset;
    }
}
