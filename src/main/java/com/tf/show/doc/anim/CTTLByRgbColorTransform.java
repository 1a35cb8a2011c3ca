package com.tf.show.doc.anim;

/**
 * A change of a colour in red, green and blue.
 */
public class CTTLByRgbColorTransform extends DocElement {

    public CTTLByRgbColorTransform() {
        this("rgb");
    }

    public CTTLByRgbColorTransform(String name) {
        super(name);
    }

    public AnimPercentage getRed() {
        return percentage("r");
    }

    public AnimPercentage getGreen() {
        return percentage("g");
    }

    public AnimPercentage getBlue() {
        return percentage("b");
    }
}
