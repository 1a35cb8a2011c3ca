package com.tf.show.doc.text;

/**
 * The attributes of a run of the text tree, changed in place by the story's edits.
 */
public interface TabSet extends MutableAttributeSet {

    /** Same as {@link #isDefined(Object)}. */
    boolean contains(Object key);
}
