package com.tf.show.doc.anim;

/**
 * A time node of which one child runs at a time.
 */
public class CTTLTimeNodeExclusive extends ShowTimeNode {

    public CTTLTimeNodeExclusive() {
        this("excl");
    }

    public CTTLTimeNodeExclusive(String name) {
        super(name);
    }
}
