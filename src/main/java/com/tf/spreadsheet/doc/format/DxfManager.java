package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;
import java.util.List;

/**
 * The differential formats of a book, by index.
 */
public class DxfManager {

	private final List<DifferentialCellFormat> formats = new ArrayList<DifferentialCellFormat>();

	/** Adds the format and returns its index. */
	public int addFormat(DifferentialCellFormat format) {
		formats.add(format);
		return formats.size() - 1;
	}

	public DifferentialCellFormat getFormat(int index) {
		return index >= 0 && index < formats.size() ? formats.get(index) : null;
	}

	public int size() {
		return formats.size();
	}
}
