/*
 * Describes a colour animation, "animClr" by default. Its common behaviour data sits in the
 * "cBhvr" child, and its direction and colour space are stored as enum attributes.
 */
package com.tf.show.doc.anim;

/**
 * A behaviour that animates a colour.
 */
public class CTTLAnimateColorBehavior extends DocElement {

    public CTTLAnimateColorBehavior() {
        this("animClr");
    }

    public CTTLAnimateColorBehavior(String name) {
        super(name);
    }

    public void setBehaviorData(CTTLCommonBehaviorData value) {
        setChildNode("cBhvr", value);
    }
    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode("cBhvr");
    }
    /**
     * Reads "dir" back through enumValue as the same enum type that setDirection stores.
     */
    public STTLAnimateColorDirection getDirection() {
        return (STTLAnimateColorDirection) enumValue("dir", STTLAnimateColorDirection.class);
    }
    public void setDirection(STTLAnimateColorDirection value) {
        setAttributeValue("dir", value);
    }
    public void setColorSpace(STTLAnimateColorSpace value) {
        setAttributeValue("clrSpc", value);
    }
}
