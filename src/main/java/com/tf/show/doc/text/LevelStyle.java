package com.tf.show.doc.text;

/**
 * A style of text; see {@link StyleAttribute}.
 */
public class LevelStyle extends ParagraphStyle {

    public LevelStyle() {
    }

    public LevelStyle(CharFormat source) {
        super(source);
    }

    /** Takes the attributes it lacks from the style of the level above. */
    public void setParent(CharFormat parent) {
        setResolveParent(parent);
    }
}
