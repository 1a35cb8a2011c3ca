package com.tf.show.doc.text;

/**
 * A set of text attributes that can be changed.
 */
public interface MutableAttributeSet extends CharFormat {

    void addAttribute(Object key, Object value);

    void addAttributes(CharFormat attributes);

    void removeAttribute(Object key);

    /** Removes the keys of the given set whose values are equal to this set's. */
    void removeAttributes(CharFormat attributes);

    void setResolveParent(CharFormat parent);
}
