package com.tf.show.doc.anim;

/**
 * The id of a relationship of the XML format's part.
 */
public class STRelationshipId {

    private final String value;

    public STRelationshipId(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
