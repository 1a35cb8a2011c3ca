/*
 * Narrows a target to part of a shape's text, either by character range under "charRg" or by
 * paragraph range under "pRg", both CTIndexRange children.
 */
package com.tf.show.doc.anim;

/**
 * A range of the text of a shape.
 */
public class CTTLTextTargetElement extends DocElement {

    public CTTLTextTargetElement() {
        this("txEl");
    }

    public CTTLTextTargetElement(String name) {
        super(name);
    }

    public void setCharacterRange(CTIndexRange value) {
        setChildNode("charRg", value);
    }
    public void setParagraphTextRange(CTIndexRange value) {
        setChildNode("pRg", value);
    }
    /**
     * Only the paragraph range has a getter here.
     */
    public CTIndexRange getParagraphTextRange() {
        return (CTIndexRange) getChildNode("pRg");
    }
}
