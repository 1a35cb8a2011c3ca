package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVRange;

import java.util.ArrayList;
import java.util.List;

/**
 * A range of a sheet bound to a chart or a filter: one filter column per column of the range.
 */
public class RangeChart implements ChartBinding {

	private final CVCalcSheet sheet;
	private final CVRange range;
	private final boolean byRows;
	private final List<AutoFilterColumn> columns = new ArrayList<AutoFilterColumn>();

	public RangeChart(CVCalcSheet sheet, CVRange range, boolean byRows) {
		this.sheet = sheet;
		this.range = range == null ? null : range.copy();
		this.byRows = byRows;
		if (range != null) {
			for (int c = range.getCol1(); c <= range.getCol2(); c++) {
				columns.add(new AutoFilterColumn(c - range.getCol1()));
			}
		}
	}

	public CVCalcSheet getSheet() {
		return sheet;
	}

	public CVRange getRange() {
		return range;
	}

	public boolean isByRows() {
		return byRows;
	}

	@Override
	public int getCount() {
		return columns.size();
	}

	@Override
	public AutoFilterColumn get(int index) {
		return columns.get(index);
	}
}
