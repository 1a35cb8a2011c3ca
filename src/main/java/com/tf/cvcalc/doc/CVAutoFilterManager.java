package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The autofilter of a sheet: one filter per column of its range and the drop-down button shapes.
 */
public class CVAutoFilterManager {

	/** The name of the book's hidden name that holds the filtered range. */
	public static final String FILTER_NAME = "_FilterDatabase";

	private final CVCalcSheet sheet;
	private final List<CVAutoFilter> filters = new ArrayList<CVAutoFilter>();
	private final List<ChartShape> shapes = new ArrayList<ChartShape>();

	public CVAutoFilterManager(CVCalcSheet sheet, int count) {
		this.sheet = sheet;
		for (int i = 0; i < count; i++) {
			filters.add(new CVAutoFilter());
		}
	}

	public CVCalcSheet getSheet() {
		return sheet;
	}

	public int getCount() {
		return filters.size();
	}

	/** The filter of the column (counted in the range), made when there is none yet. */
	public CVAutoFilter getAutoFilter(int index) {
		while (index >= filters.size()) {
			filters.add(new CVAutoFilter());
		}
		return filters.get(Math.max(0, index));
	}

	public void addFilterShape(ChartShape shape) {
		shapes.add(shape);
	}

	public List getFilterShapes() {
		return shapes;
	}

	public String getFilterName() {
		return FILTER_NAME;
	}

	/** Brings the buttons in line with the filters (a filtered column shows its mark). */
	public void updateFilters() {
		for (CVAutoFilter f : filters) {
			if (f.getShape() != null) {
				f.getShape().setAutoFilter(f);
			}
		}
	}
}
