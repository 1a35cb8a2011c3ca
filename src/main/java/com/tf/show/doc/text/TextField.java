package com.tf.show.doc.text;

/**
 * A field read from a text body: its kind and format index.
 */
public class TextField extends AttributeEntry {

    public TextField(int kind, int index) {
        super(kind, Integer.valueOf(index));
    }
}
