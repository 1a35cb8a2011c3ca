package com.tf.show.doc.text;

/**
 * A tab stop: its position in twips and its alignment (0 left, 1 centre, 2 right, 3 decimal).
 */
public class TabStop {

    private final float position;

    private final int alignment;

    public TabStop(float position, int alignment) {
        this.position = position;
        this.alignment = alignment;
    }

    /** The position in twips. */
    public int getPosition() {
        return Math.round(position);
    }

    public int getAlignment() {
        return alignment;
    }
}
