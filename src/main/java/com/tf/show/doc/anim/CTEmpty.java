/*
 * An element with a name only, "empty" by default.
 */
package com.tf.show.doc.anim;

/**
 * An element without content.
 */
public class CTEmpty extends DocElement {

    public CTEmpty() {
        this("empty");
    }

    public CTEmpty(String name) {
        super(name);
    }
}
