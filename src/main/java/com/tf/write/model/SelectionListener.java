package com.tf.write.model;

/** Hears when the selection of a document moves. */
public interface SelectionListener {
    void onPositionChanged(Selection selection);
}
