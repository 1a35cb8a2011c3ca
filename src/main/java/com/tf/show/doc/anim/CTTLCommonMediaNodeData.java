/*
 * Holds what sound and movie nodes share, "cMediaNode" by default: a target element child under
 * "tgtEl", plus volume and mute attributes.
 */
package com.tf.show.doc.anim;

/**
 * What a sound or movie time node has.
 */
public class CTTLCommonMediaNodeData extends DocElement {

    public CTTLCommonMediaNodeData() {
        this("cMediaNode");
    }

    public CTTLCommonMediaNodeData(String name) {
        super(name);
    }

    public void setTargetElement(CTTLTimeTargetElement value) {
        setChildNode("tgtEl", value);
    }
    public CTTLTimeTargetElement getTargetElement() {
        return (CTTLTimeTargetElement) getChildNode("tgtEl");
    }
    /**
     * Stored as given, with no range check.
     */
    public void setVolume(int value) {
        setAttributeValue("vol", value);
    }
    public void setMute(boolean value) {
        setAttributeValue("mute", value);
    }
}
