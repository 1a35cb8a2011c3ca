package com.tf.cvcalc.doc;

/**
 * The scroll position of a sheet's view: its top row and left column.
 */
public class SheetViewHelper {

	private final CVCalcSheet sheet;
	private int topRow;
	private int leftColumn;

	public SheetViewHelper(CVCalcSheet sheet) {
		this.sheet = sheet;
	}

	public CVCalcSheet getSheet() {
		return sheet;
	}

	public int getTopRow() {
		return topRow;
	}

	public void setTopRow(int row) {
		topRow = Math.max(0, row);
	}

	public int getLeftColumn() {
		return leftColumn;
	}

	public void setLeftColumn(int col) {
		leftColumn = Math.max(0, col);
	}
}
