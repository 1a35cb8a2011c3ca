/*
 * Describes a set behaviour, "set" by default, with its common behaviour data in "cBhvr" and the
 * value it sets as a CTTLAnimVariant child named "to".
 */
package com.tf.show.doc.anim;

/**
 * A behaviour that sets an attribute to a value.
 */
public class CTTLSetBehavior extends DocElement {

    public CTTLSetBehavior() {
        this("set");
    }

    public CTTLSetBehavior(String name) {
        super(name);
    }

    public void setBehaviorData(CTTLCommonBehaviorData value) {
        setChildNode("cBhvr", value);
    }
    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode("cBhvr");
    }
    /**
     * The value's type shows in which typed getter of the variant returns something other than
     * null.
     */
    public CTTLAnimVariant getTo() {
        return (CTTLAnimVariant) getChildNode("to");
    }
    public void setTo(CTTLAnimVariant value) {
        setChildNode("to", value);
    }
}
