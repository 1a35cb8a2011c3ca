/*
 * Describes one condition, "cond" by default. The trigger event and delay are attributes, and the
 * target element, time node and runtime trigger node are children named "tgtEl", "tn" and "rtn".
 */
package com.tf.show.doc.anim;

/**
 * A condition of a time node: an event, a delay and a target.
 */
public class CTTLTimeCondition extends DocElement {

    public CTTLTimeCondition() {
        this("cond");
    }

    public CTTLTimeCondition(String name) {
        super(name);
    }

    public STTLTriggerEvent getTriggerEvent() {
        return (STTLTriggerEvent) enumValue("evt", STTLTriggerEvent.class);
    }
    /**
     * Parses the delay's text into a new AnimTime, so a delay set as an AnimTime comes back
     * through its toString: an indefinite delay stays indefinite and 500 stays 500. Returns null
     * when the attribute is unset.
     */
    public AnimTime getTriggerDelay() {
        Object v = getAttributeValue("delay");
        return v != null ? AnimTime.valueOf(v.toString()) : null;
    }

    public void setTriggerEvent(STTLTriggerEvent value) {
        setAttributeValue("evt", value);
    }
    public void setTriggerDelay(AnimTime value) {
        setAttributeValue("delay", value);
    }
    public void setTargetElement(CTTLTimeTargetElement value) {
        setChildNode("tgtEl", value);
    }
    public void setTimeNode(CTTLTriggerTimeNodeID value) {
        setChildNode("tn", value);
    }
    public void setRuntimeTriggerNode(CTTLTriggerRuntimeNode value) {
        setChildNode("rtn", value);
    }
}
