package com.tf.show.doc.anim;

/**
 * The names of the attributes a behaviour animates.
 */
public class CTTLBehaviorAttributeNameList extends DocElement {

    public CTTLBehaviorAttributeNameList() {
        this("attrNameLst");
    }

    public CTTLBehaviorAttributeNameList(String name) {
        super(name);
    }

    public void add(StringElement name) {
        appendChildNode(name);
    }
}
