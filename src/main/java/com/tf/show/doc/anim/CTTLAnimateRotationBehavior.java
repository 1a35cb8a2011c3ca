/*
 * Describes a rotation, "animRot" by default, with its common behaviour data in "cBhvr" and its
 * by, from and to values as integer attributes.
 */
package com.tf.show.doc.anim;

/**
 * A behaviour that rotates its target (in 60000ths of a degree).
 */
public class CTTLAnimateRotationBehavior extends DocElement {

    public CTTLAnimateRotationBehavior() {
        this("animRot");
    }

    public CTTLAnimateRotationBehavior(String name) {
        super(name);
    }

    public void setBehaviorData(CTTLCommonBehaviorData value) {
        setChildNode("cBhvr", value);
    }
    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode("cBhvr");
    }
    /**
     * Passes 0 as the fallback argument to intValue, as getFrom and getTo do.
     */
    public int getBy() {
        return intValue("by", 0);
    }

    public int getFrom() {
        return intValue("from", 0);
    }

    public int getTo() {
        return intValue("to", 0);
    }

    public void setBy(int value) {
        setAttributeValue("by", value);
    }
    public void setFrom(int value) {
        setAttributeValue("from", value);
    }
    public void setTo(int value) {
        setAttributeValue("to", value);
    }
}
