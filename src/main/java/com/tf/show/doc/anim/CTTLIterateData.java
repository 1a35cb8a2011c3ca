/*
 * Describes how an effect iterates, "iterate" by default. Its type and direction are attributes,
 * and the interval goes into the "tmAbs" child as a time or into the "tmPct" child as a
 * percentage.
 */
package com.tf.show.doc.anim;

/**
 * How an effect steps through the text of its target.
 */
public class CTTLIterateData extends DocElement {

    public CTTLIterateData() {
        this("iterate");
    }

    public CTTLIterateData(String name) {
        super(name);
    }

    public void setIterateType(STIterateType value) {
        setAttributeValue("type", value);
    }
    public void setBackwards(boolean value) {
        setAttributeValue("backwards", value);
    }
    public void setTimeAbsolute(CTTLIterateIntervalTime value) {
        setChildNode("tmAbs", value);
    }
    public void setTimePercentage(CTTLIterateIntervalPercentage value) {
        setChildNode("tmPct", value);
    }
}
