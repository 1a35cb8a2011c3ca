package com.tf.show.doc.text;

/**
 * A style of text; see {@link StyleAttribute}.
 */
public class ParagraphStyle extends StyleAttribute {

    public ParagraphStyle() {
    }

    public ParagraphStyle(CharFormat source) {
        super(source);
    }

    public void applyAttributes(CharFormat attributes) {
        addAttributes(attributes);
    }
}
