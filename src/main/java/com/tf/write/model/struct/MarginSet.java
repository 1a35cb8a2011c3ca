package com.tf.write.model.struct;

/** Cell margins as read from a binary document. */
public class MarginSet extends CellMargins {
}
