/*
 * Collects key values, "tavLst" by default, appending each one in call order.
 */
package com.tf.show.doc.anim;

/**
 * The key values of an animation.
 */
public class CTTLTimeAnimateValueList extends DocElement {

    public CTTLTimeAnimateValueList() {
        this("tavLst");
    }

    public CTTLTimeAnimateValueList(String name) {
        super(name);
    }

    public void add(CTTLTimeAnimateValue value) {
        appendChildNode(value);
    }
}
