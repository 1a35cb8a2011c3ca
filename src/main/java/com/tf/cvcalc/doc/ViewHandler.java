package com.tf.cvcalc.doc;

/**
 * A row of a sheet as the merge expansion reads it: whether it holds cells in a run of columns.
 */
public interface ViewHandler {

	boolean hasCellsIn(int firstCol, int lastCol);
}
