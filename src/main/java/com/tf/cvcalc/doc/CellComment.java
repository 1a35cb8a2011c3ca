package com.tf.cvcalc.doc;

/**
 * A comment of a cell as the sheet views show it (a marker in the cell's corner).
 */
public class CellComment extends Comment {

	public CellComment(int row, int col) {
		super(row, col);
	}
}
