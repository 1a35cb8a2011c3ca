/*
 * One key value, "tav" by default: its time in "tm", an optional formula in "fmla", and the value
 * itself as a CTTLAnimVariant child named "val".
 */
package com.tf.show.doc.anim;

/**
 * A key value of an animation at a time (in 1000ths of a percent).
 */
public class CTTLTimeAnimateValue extends DocElement {

    public CTTLTimeAnimateValue() {
        this("tav");
    }

    public CTTLTimeAnimateValue(String name) {
        super(name);
    }

    /**
     * Passes 0 as the fallback argument to intValue.
     */
    public int getTime() {
        return intValue("tm", 0);
    }

    public void setTime(int value) {
        setAttributeValue("tm", value);
    }
    public String getFormula() {
        Object v = getAttributeValue("fmla");
        return v != null ? v.toString() : null;
    }

    public void setFormula(String value) {
        setAttributeValue("fmla", value);
    }
    public CTTLAnimVariant getValue() {
        return (CTTLAnimVariant) getChildNode("val");
    }
    public void setValue(CTTLAnimVariant value) {
        setChildNode("val", value);
    }
}
