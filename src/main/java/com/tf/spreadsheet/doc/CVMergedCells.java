package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The merged ranges of a sheet.
 */
public class CVMergedCells {

	private final ArrayList<CVRange> ranges = new ArrayList<CVRange>();

	public int getCount() {
		return ranges.size();
	}

	public int size() {
		return ranges.size();
	}

	public CVRange getRange(int index) {
		return ranges.get(index);
	}

	public CVRange get(int index) {
		return ranges.get(index);
	}

	public void ensureCapacity(int count) {
		ranges.ensureCapacity(ranges.size() + count);
	}

	/** Puts the range at the index; an index at or past the end appends it. */
	public void set(int index, CVRange range) {
		if (index >= ranges.size()) {
			ranges.add(range);
		} else {
			ranges.set(index, range);
		}
	}

	public void add(CVRange range) {
		ranges.add(range);
	}

	public void remove(int index) {
		ranges.remove(index);
	}

	public void clear() {
		ranges.clear();
	}

	/** The index of the merged range holding the cell, or -1. */
	public int indexOf(int row, int col) {
		for (int i = 0; i < ranges.size(); i++) {
			if (ranges.get(i).containsCell(row, col)) {
				return i;
			}
		}
		return -1;
	}

	/** The merged range holding the cell, or null. */
	public CVRange find(int row, int col) {
		int i = indexOf(row, col);
		return i < 0 ? null : ranges.get(i);
	}

	/** The merged range holding the cell, or the cell alone; a new range either way. */
	public CVRange getMergedRange(int row, int col) {
		CVRange found = find(row, col);
		return found == null ? new CVRange(row, col, row, col) : found.copy();
	}

	/** The first merged range that overlaps the range, or null. */
	public CVRange findOverlapping(CVRange range) {
		for (CVRange r : ranges) {
			if (r.intersects(range)) {
				return r;
			}
		}
		return null;
	}

	/** All merged ranges that overlap the range. */
	public List<CVRange> findAllOverlapping(CVRange range) {
		List<CVRange> found = new ArrayList<CVRange>();
		for (CVRange r : ranges) {
			if (r.intersects(range)) {
				found.add(r);
			}
		}
		return found;
	}

	/** The range grown until it cuts no merged range. */
	public CVRange getMergedBounds(CVRange range) {
		CVRange bounds = range.copy();
		bounds.normalize();
		boolean grown = true;
		while (grown) {
			grown = false;
			for (CVRange r : ranges) {
				if (r.intersects(bounds) && !bounds.contains(r)) {
					bounds.union(r);
					grown = true;
				}
			}
		}
		return bounds;
	}
}
