package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.SheetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The manual page breaks of one direction of a sheet, sorted by position; a break at a position
 * already broken replaces the old one.
 */
public class CVPageBreaks implements PageBreakList, Cloneable {

	private List<CVPageBreak> breaks = new ArrayList<CVPageBreak>();

	public void add(SheetInfo sheet, CVPageBreak pageBreak, boolean rows) {
		int i = 0;
		while (i < breaks.size() && breaks.get(i).id < pageBreak.id) {
			i++;
		}
		if (i < breaks.size() && breaks.get(i).id == pageBreak.id) {
			breaks.set(i, pageBreak);
		} else {
			breaks.add(i, pageBreak);
		}
	}

	@Override
	public void addBreak(SheetInfo sheet, CVPageBreak pageBreak, boolean rows) {
		add(sheet, pageBreak, rows);
	}

	@Override
	public int getCount() {
		return breaks.size();
	}

	@Override
	public CVPageBreak getBreak(int index) {
		return breaks.get(index);
	}

	public CVPageBreak get(int index) {
		return breaks.get(index);
	}

	/** Whether a break lies before the row (or column). */
	public boolean hasBreakAt(int id) {
		for (CVPageBreak b : breaks) {
			if (b.id == id) {
				return true;
			}
		}
		return false;
	}

	public void clear() {
		breaks.clear();
	}

	@Override
	public CVPageBreaks clone() {
		CVPageBreaks copy = new CVPageBreaks();
		for (CVPageBreak b : breaks) {
			copy.breaks.add(b.clone());
		}
		return copy;
	}
}
