/*
 * A parallel time node, named "par" by default, that returns its first "cTn" child as common
 * time-node data, or null when there is none.
 */
package com.tf.show.doc.anim;

/**
 * A time node whose children run together.
 */
public class CTTLTimeNodeParallel extends ShowTimeNode {

    public CTTLTimeNodeParallel() {
        this("par");
    }

    public CTTLTimeNodeParallel(String name) {
        super(name);
    }

    public CTTLCommonTimeNodeData getCommonTimeNode() {
        return (CTTLCommonTimeNodeData) getChildNode("cTn");
    }
}
