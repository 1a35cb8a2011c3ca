package com.tf.show.doc.anim;

/**
 * The time node a condition waits for.
 */
public class CTTLTriggerTimeNodeID extends DocElement {

    public CTTLTriggerTimeNodeID() {
        this("tn");
    }

    public CTTLTriggerTimeNodeID(String name) {
        super(name);
    }

    public void setValue(long value) {
        setAttributeValue("val", value);
    }
}
