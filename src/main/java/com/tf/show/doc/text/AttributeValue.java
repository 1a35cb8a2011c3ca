package com.tf.show.doc.text;

/**
 * A style of text; see {@link StyleAttribute}. Styles are made as {@link AttributeValue}, the
 * most derived of these classes, so that one style can be used under each of their names.
 */
public class AttributeValue extends TextAttributes {

    public AttributeValue() {
    }

    public AttributeValue(CharFormat source) {
        super(source);
    }
}
