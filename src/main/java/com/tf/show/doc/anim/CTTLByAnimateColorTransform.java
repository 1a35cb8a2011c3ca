package com.tf.show.doc.anim;

/**
 * The change of a colour animation, in RGB or HSL.
 */
public class CTTLByAnimateColorTransform extends DocElement {

    public CTTLByAnimateColorTransform() {
        this("by");
    }

    public CTTLByAnimateColorTransform(String name) {
        super(name);
    }

    public CTTLByRgbColorTransform getRGB() {
        return (CTTLByRgbColorTransform) getChildNode("rgb");
    }
    public DocElement getHSL() {
        return getChildNode("hsl");
    }
}
