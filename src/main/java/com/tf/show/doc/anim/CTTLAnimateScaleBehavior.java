/*
 * Describes a scaling, "animScale" by default. Besides the common behaviour data in "cBhvr", it
 * gives only read access to its by, from and to children, each cast to CTTLPoint.
 */
package com.tf.show.doc.anim;

/**
 * A behaviour that scales its target.
 */
public class CTTLAnimateScaleBehavior extends DocElement {

    public CTTLAnimateScaleBehavior() {
        this("animScale");
    }

    public CTTLAnimateScaleBehavior(String name) {
        super(name);
    }

    public void setBehaviorData(CTTLCommonBehaviorData value) {
        setChildNode("cBhvr", value);
    }
    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode("cBhvr");
    }
    public CTTLPoint getBy() {
        return (CTTLPoint) getChildNode("by");
    }
    public CTTLPoint getFrom() {
        return (CTTLPoint) getChildNode("from");
    }
    public CTTLPoint getTo() {
        return (CTTLPoint) getChildNode("to");
    }
}
