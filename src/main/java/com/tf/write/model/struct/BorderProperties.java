package com.tf.write.model.struct;

/**
 * The borders of a paragraph: 0 top, 1 left, 2 bottom, 3 right, 4 between, 5 bar.
 */
public class BorderProperties extends StyleValueGroup {

    @Override
    protected BorderLine[] createSlots() {
        return new BorderLine[6];
    }

    public BorderLine getLine(int side) {
        return getBorder(side);
    }

    /** Obfuscated name of {@link #setBorder(int, BorderLine)}. */
    public void a(int side, BorderLine line) {
        setBorder(side, line);
    }

    public BorderProperties copy() {
        return (BorderProperties) clone();
    }
}
