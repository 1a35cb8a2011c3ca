/*
 * Describes a filter effect, "animEffect" by default. Transition, filter and property list are
 * attributes, while the common behaviour data and the progress value are children named "cBhvr"
 * and "progress".
 */
package com.tf.show.doc.anim;

/**
 * A behaviour that shows or hides its target through a filter.
 */
public class CTTLAnimateEffectBehavior extends DocElement {

    public CTTLAnimateEffectBehavior() {
        this("animEffect");
    }

    public CTTLAnimateEffectBehavior(String name) {
        super(name);
    }

    public void setBehaviorData(CTTLCommonBehaviorData value) {
        setChildNode("cBhvr", value);
    }
    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode("cBhvr");
    }
    public STTLAnimateEffectTransition getTransition() {
        return (STTLAnimateEffectTransition) enumValue("transition", STTLAnimateEffectTransition.class);
    }
    /**
     * Returns the filter as text through toString, or null when it is unset.
     */
    public String getFilter() {
        Object v = getAttributeValue("filter");
        return v != null ? v.toString() : null;
    }

    public void setFilter(String value) {
        setAttributeValue("filter", value);
    }
    public void setTransition(STTLAnimateEffectTransition value) {
        setAttributeValue("transition", value);
    }
    public void setPropertyList(String value) {
        setAttributeValue("prLst", value);
    }
    /**
     * Progress is stored as a variant child rather than an attribute, so it can carry any of the
     * variant's typed values.
     */
    public void setProgress(CTTLAnimVariant value) {
        setChildNode("progress", value);
    }
}
