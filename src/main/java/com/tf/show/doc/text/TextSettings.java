package com.tf.show.doc.text;

/**
 * How the text of a text box is placed: its anchor and its wrapping.
 */
public interface TextSettings {

    /** 0 top, 1 middle, 2 bottom; 3 to 5 the same, centred horizontally. */
    int getAnchor();

    /** 0 wraps the text at the box's width, 2 does not wrap it. */
    int getWrapMode();
}
