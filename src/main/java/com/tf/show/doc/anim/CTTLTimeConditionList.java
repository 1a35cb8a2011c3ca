/*
 * Collects time conditions in call order, "stCondLst" by default; CTTLCommonTimeNodeData stores
 * such lists under both "stCondLst" and "endCondLst".
 */
package com.tf.show.doc.anim;

/**
 * A list of time conditions.
 */
public class CTTLTimeConditionList extends DocElement {

    public CTTLTimeConditionList() {
        this("stCondLst");
    }

    public CTTLTimeConditionList(String name) {
        super(name);
    }

    public void add(CTTLTimeCondition condition) {
        appendChildNode(condition);
    }
}
