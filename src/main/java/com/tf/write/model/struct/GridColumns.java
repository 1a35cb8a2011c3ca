package com.tf.write.model.struct;

/** A table grid read from a document. */
public class GridColumns extends TableGrid {
    public GridColumns(int[] widths) {
        super(widths);
    }
}
