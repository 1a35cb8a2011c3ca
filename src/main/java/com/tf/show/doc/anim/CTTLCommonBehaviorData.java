/*
 * Holds what the behaviour elements share, "cBhvr" by default. Its children are the target
 * element, the common time node read from "cTn" and the attribute name list. Additive, accumulate,
 * transform type, runtime context and from, to and by are attributes. Each behaviour class in this
 * package keeps one of these under its own "cBhvr" child.
 */
package com.tf.show.doc.anim;

/**
 * What every behaviour has: its time node and target.
 */
public class CTTLCommonBehaviorData extends DocElement {

    public CTTLCommonBehaviorData() {
        this("cBhvr");
    }

    public CTTLCommonBehaviorData(String name) {
        super(name);
    }

    /**
     * The same "tgtEl" child name is used for targets by the media node data and the time
     * condition.
     */
    public CTTLTimeTargetElement getTargetElement() {
        return (CTTLTimeTargetElement) getChildNode("tgtEl");
    }
    public void setTargetElement(CTTLTimeTargetElement value) {
        setChildNode("tgtEl", value);
    }
    public CTTLCommonTimeNodeData getCommonTimeNode() {
        return (CTTLCommonTimeNodeData) getChildNode("cTn");
    }
    public void setAttributeNameList(CTTLBehaviorAttributeNameList value) {
        setChildNode("attrNameLst", value);
    }
    public void setAdditive(STTLBehaviorAdditiveType value) {
        setAttributeValue("additive", value);
    }
    public void setAccumulate(STTLBehaviorAccumulateType value) {
        setAttributeValue("accumulate", value);
    }
    public void setTransformType(STTLBehaviorTransformType value) {
        setAttributeValue("xfrmType", value);
    }
    public void setRuntimeContext(String value) {
        setAttributeValue("rctx", value);
    }
    public void setFrom(String value) {
        setAttributeValue("from", value);
    }
    public void setTo(String value) {
        setAttributeValue("to", value);
    }
    public void setBy(String value) {
        setAttributeValue("by", value);
    }
}
