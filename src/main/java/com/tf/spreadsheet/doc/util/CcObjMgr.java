package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;

/**
 * A table of the book's fonts or cell formats that a reader fills by index.
 */
public interface CcObjMgr {

	default void put(int index, CellFont font) {
		throw new UnsupportedOperationException("not a font table");
	}

	default void put(int index, CellFormat format) {
		throw new UnsupportedOperationException("not a cell format table");
	}

	void ensureCapacity(int count);
}
