package com.tf.show.doc.text;

/**
 * A style of text; see {@link StyleAttribute}.
 */
public class TextAttributes extends TextStyle {

    public TextAttributes() {
    }

    public TextAttributes(CharFormat source) {
        super(source);
    }
}
