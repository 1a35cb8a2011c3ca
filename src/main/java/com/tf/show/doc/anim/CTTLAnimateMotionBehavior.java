/*
 * Describes a motion along a path, "animMotion" by default. The path text, origin and path edit
 * mode are attributes, and the common behaviour data sits in "cBhvr". By, from and to are point
 * children here, unlike the string attributes of CTTLAnimateBehavior.
 */
package com.tf.show.doc.anim;

/**
 * A behaviour that moves its target along a path.
 */
public class CTTLAnimateMotionBehavior extends DocElement {

    public CTTLAnimateMotionBehavior() {
        this("animMotion");
    }

    public CTTLAnimateMotionBehavior(String name) {
        super(name);
    }

    public void setBehaviorData(CTTLCommonBehaviorData value) {
        setChildNode("cBhvr", value);
    }
    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode("cBhvr");
    }
    /**
     * Casts the "by" child to CTTLPoint, so its X and Y come back as AnimPercentage values.
     */
    public CTTLPoint getBy() {
        return (CTTLPoint) getChildNode("by");
    }
    public CTTLPoint getFrom() {
        return (CTTLPoint) getChildNode("from");
    }
    public CTTLPoint getTo() {
        return (CTTLPoint) getChildNode("to");
    }
    public String getPath() {
        Object v = getAttributeValue("path");
        return v != null ? v.toString() : null;
    }

    public void setPath(String value) {
        setAttributeValue("path", value);
    }
    public void setOrigin(STTLAnimateMotionBehaviorOrigin value) {
        setAttributeValue("origin", value);
    }
    public void setPathEditMode(STTLAnimateMotionPathEditMode value) {
        setAttributeValue("pathEditMode", value);
    }
}
