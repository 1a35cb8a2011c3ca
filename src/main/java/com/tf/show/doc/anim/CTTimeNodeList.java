package com.tf.show.doc.anim;

/**
 * A list of time nodes (tnLst, childTnLst, subTnLst).
 */
public class CTTimeNodeList extends DocElement {

    public CTTimeNodeList() {
        this("tnLst");
    }

    public CTTimeNodeList(String name) {
        super(name);
    }

    public void add(DocElement node) {
        appendChildNode(node);
    }

    public DocElement get(int index) {
        return getChildNode(index);
    }
}
