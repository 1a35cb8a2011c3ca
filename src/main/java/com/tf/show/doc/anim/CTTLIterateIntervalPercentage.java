package com.tf.show.doc.anim;

/**
 * The time between the steps of an effect, as a part of its duration.
 */
public class CTTLIterateIntervalPercentage extends DocElement {

    public CTTLIterateIntervalPercentage() {
        this("tmPct");
    }

    public CTTLIterateIntervalPercentage(String name) {
        super(name);
    }

    public void setValue(Object value) {
        setAttributeValue("val", value);
    }
}
