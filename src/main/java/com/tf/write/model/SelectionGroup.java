package com.tf.write.model;

/** A selection as one range. */
public interface SelectionGroup {
    TextRange getRange();
}
