package com.tf.show.doc.anim;

/**
 * The time between the steps of an effect.
 */
public class CTTLIterateIntervalTime extends DocElement {

    public CTTLIterateIntervalTime() {
        this("tmAbs");
    }

    public CTTLIterateIntervalTime(String name) {
        super(name);
    }

    public void setTime(Object value) {
        setAttributeValue("val", value);
    }
}
