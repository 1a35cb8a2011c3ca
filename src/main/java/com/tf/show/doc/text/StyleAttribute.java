package com.tf.show.doc.text;

/**
 * A style: a set of text attributes kept under a name, with the value (an id) it was made for.
 * Stories use styles as the resolve parents of their paragraphs.
 */
public class StyleAttribute extends SimpleAttributeSet {

    private Object value;

    public StyleAttribute() {
    }

    public StyleAttribute(CharFormat source) {
        super(source);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
