package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVRange;

/**
 * Merges and unmerges the cells of a sheet through its merged-cell list.
 */
public class CellMerger {

	private final CVCalcSheet sheet;

	public CellMerger(CVCalcSheet sheet) {
		this.sheet = sheet;
	}

	/** Merges the range unless it overlaps a merged range already; returns whether it merged. */
	public boolean merge(CVRange range) {
		if (range.isSingleCell() || sheet.getMergedCells().findOverlapping(range) != null) {
			return false;
		}
		CVRange r = range.copy();
		r.normalize();
		sheet.getMergedCells().add(r);
		return true;
	}

	/** Removes the merged range holding the cell; returns whether one was there. */
	public boolean unmerge(int row, int col) {
		int index = sheet.getMergedCells().indexOf(row, col);
		if (index < 0) {
			return false;
		}
		sheet.getMergedCells().remove(index);
		return true;
	}
}
