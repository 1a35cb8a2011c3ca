package com.tf.show.doc.text;

/**
 * One step of a structure change handed to the tree: a paragraph start (1), a paragraph end (2) or
 * content (3) of a length with its attributes. The direction tells how the step joins its
 * neighbours: 4 with the previous run, 5 with the next, 6 as a new node, 7 with the fractured
 * rest of the paragraph.
 */
public class LayoutMark {

    private final CharFormat attributes;

    private final short type;

    private short direction = 6;

    private final int length;

    public LayoutMark(CharFormat attributes, short type) {
        this(attributes, type, 0);
    }

    public LayoutMark(CharFormat attributes, short type, int length) {
        this.attributes = attributes;
        this.type = type;
        this.length = length;
    }

    public CharFormat getAttributes() {
        return attributes;
    }

    public short getType() {
        return type;
    }

    public short getDirection() {
        return direction;
    }

    public void setDirection(short direction) {
        this.direction = direction;
    }

    public int getLength() {
        return length;
    }
}
