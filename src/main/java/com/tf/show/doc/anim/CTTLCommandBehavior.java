/*
 * Describes a command behaviour, "cmd" by default, with its common behaviour data in "cBhvr" and
 * the command text and its type as attributes.
 */
package com.tf.show.doc.anim;

/**
 * A behaviour that sends a command (e.g. play a sound).
 */
public class CTTLCommandBehavior extends DocElement {

    public CTTLCommandBehavior() {
        this("cmd");
    }

    public CTTLCommandBehavior(String name) {
        super(name);
    }

    public void setBehaviorData(CTTLCommonBehaviorData value) {
        setChildNode("cBhvr", value);
    }
    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode("cBhvr");
    }
    /**
     * The command text goes into an attribute also named "cmd", the same as the element's default
     * name.
     */
    public void setCommand(String value) {
        setAttributeValue("cmd", value);
    }
    public void setCommandType(STTLCommandType value) {
        setAttributeValue("type", value);
    }
}
