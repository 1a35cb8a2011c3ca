package com.tf.spreadsheet.doc;

/**
 * A rectangle of cells given by its first and last row and column.
 */
public interface RangeRef {

	int getRow1();

	int getCol1();

	int getRow2();

	int getCol2();
}
