package com.tf.show.doc.anim;

/**
 * A time node that holds other time nodes (par, seq, excl).
 */
public class ShowTimeNode extends DocElement {

    public ShowTimeNode() {
        this("par");
    }

    public ShowTimeNode(String name) {
        super(name);
    }
}
