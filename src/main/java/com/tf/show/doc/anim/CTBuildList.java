package com.tf.show.doc.anim;

/**
 * How the shapes of a slide are built.
 */
public class CTBuildList extends DocElement {

    public CTBuildList() {
        this("bldLst");
    }

    public CTBuildList(String name) {
        super(name);
    }

    public void add(DocElement build) {
        appendChildNode(build);
    }
}
