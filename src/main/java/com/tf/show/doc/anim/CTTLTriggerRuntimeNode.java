/*
 * Holds the "rtn" element, whose setValue stores the enum constant itself under "val"; null
 * removes the attribute.
 */
package com.tf.show.doc.anim;

/**
 * The run-time node a condition waits for.
 */
public class CTTLTriggerRuntimeNode extends DocElement {

    public CTTLTriggerRuntimeNode() {
        this("rtn");
    }

    public CTTLTriggerRuntimeNode(String name) {
        super(name);
    }

    public void setValue(STTLTriggerRuntimeNode value) {
        setAttributeValue("val", value);
    }
}
