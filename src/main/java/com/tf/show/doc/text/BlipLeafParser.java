package com.tf.show.doc.text;

/**
 * A field put on placeholder text: its kind and format index.
 */
public class BlipLeafParser extends AttributeEntry {

    public BlipLeafParser(int kind, int index) {
        super(kind, Integer.valueOf(index));
    }
}
