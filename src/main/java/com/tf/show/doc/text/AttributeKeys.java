package com.tf.show.doc.text;

/**
 * Keys of attributes that hold other attribute sets.
 */
public final class AttributeKeys {

    /** The run properties read for a paragraph. */
    public static final Integer RUN_PROPERTIES = Integer.valueOf(201);

    private AttributeKeys() {
    }
}
