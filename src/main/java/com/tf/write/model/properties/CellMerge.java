package com.tf.write.model.properties;

/** How a table cell takes part in a vertical merge. */
public enum CellMerge {
    None, Restart, Continue
}
