package com.tf.show.doc.text;

/**
 * Thrown when a text position or range does not lie in the story.
 */
public class TextException extends Exception {

    private final int offset;

    public TextException(String message, int offset) {
        super(message);
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
