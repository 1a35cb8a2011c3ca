/*
 * Names a target shape by its "spid" attribute and can narrow it to a range of its text through a
 * "txEl" child.
 */
package com.tf.show.doc.anim;

/**
 * A shape (or a part of its text) that a behaviour targets.
 */
public class CTTLShapeTargetElement extends DocElement {

    public CTTLShapeTargetElement() {
        this("spTgt");
    }

    public CTTLShapeTargetElement(String name) {
        super(name);
    }

    public Long getShapeID() {
        Object v = getAttributeValue("spid");
        return v != null ? Long.valueOf(v.toString().trim()) : null;
    }

    /**
     * Narrows the id to an Integer before storing it, and null passes through; getShapeID parses
     * the text back as a Long.
     */
    public void setShapeID(Long id) {
        setAttributeValue("spid", id != null ? Integer.valueOf(id.intValue()) : null);
    }

    public void setTextElement(CTTLTextTargetElement value) {
        setChildNode("txEl", value);
    }
    public CTTLTextTargetElement getTextElement() {
        return (CTTLTextTargetElement) getChildNode("txEl");
    }
}
