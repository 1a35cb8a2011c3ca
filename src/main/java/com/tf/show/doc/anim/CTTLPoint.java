package com.tf.show.doc.anim;

/**
 * A point of a motion or scale animation, in 1000ths of a percent.
 */
public class CTTLPoint extends DocElement {

    public CTTLPoint() {
        this("pt");
    }

    public CTTLPoint(String name) {
        super(name);
    }

    public AnimPercentage getX() {
        return percentage("x");
    }

    public AnimPercentage getY() {
        return percentage("y");
    }
}
