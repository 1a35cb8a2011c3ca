package com.tf.show.doc.text;

import java.util.Enumeration;

/**
 * A read-only set of text attributes keyed by Integer codes (see {@link ParagraphUtils}). A value
 * that is not defined locally is looked up in the resolve parent.
 */
public interface CharFormat {

    /** The attribute, looked up through the resolve parents; null when none defines it. */
    Object getAttribute(Object key);

    /** Whether this set itself (not a parent) defines the attribute. */
    boolean isDefined(Object key);

    /** Whether this set or one of its resolve parents defines the attribute. */
    boolean hasAttribute(Object key);

    /** Same local attributes (keys and values). */
    boolean isEqual(CharFormat other);

    int getAttributeCount();

    Enumeration getAttributeNames();

    CharFormat getResolveParent();

    CharFormat copyAttributes();
}
