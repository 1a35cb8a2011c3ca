/*
 * Describes an animate behaviour, "anim" by default. Its common behaviour data lives in the
 * "cBhvr" child and its key values in "tavLst". By, from and to are stored as string attributes
 * and read back as raw objects, and the calculation mode is read as an enum.
 */
package com.tf.show.doc.anim;

/**
 * A behaviour that animates an attribute through values.
 */
public class CTTLAnimateBehavior extends DocElement {

    public CTTLAnimateBehavior() {
        this("anim");
    }

    public CTTLAnimateBehavior(String name) {
        super(name);
    }

    public void setBehaviorData(CTTLCommonBehaviorData value) {
        setChildNode("cBhvr", value);
    }
    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode("cBhvr");
    }
    /**
     * Returns the stored attribute as it is, with no conversion; the caller casts it or calls
     * toString.
     */
    public Object getBy() {
        return getAttributeValue("by");
    }

    public Object getFrom() {
        return getAttributeValue("from");
    }

    public Object getTo() {
        return getAttributeValue("to");
    }

    public STTLAnimateBehaviorCalcMode getCalculationMode() {
        return (STTLAnimateBehaviorCalcMode) enumValue("calcmode", STTLAnimateBehaviorCalcMode.class);
    }
    public void setBy(String value) {
        setAttributeValue("by", value);
    }
    public void setFrom(String value) {
        setAttributeValue("from", value);
    }
    public void setTo(String value) {
        setAttributeValue("to", value);
    }
    public void setTimeAnimateValueList(CTTLTimeAnimateValueList value) {
        setChildNode("tavLst", value);
    }
}
