package com.tf.show.doc.text;

/**
 * A style of text; see {@link StyleAttribute}.
 */
public class TextStyle extends LevelStyle {

    public TextStyle() {
    }

    public TextStyle(CharFormat source) {
        super(source);
    }

    /** Replaces the attributes with those of the other style. */
    public void copyFrom(TextStyle other) {
        clear(this);
        addAttributes(other);
    }
}
