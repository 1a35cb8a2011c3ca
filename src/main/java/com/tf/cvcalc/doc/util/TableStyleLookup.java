package com.tf.cvcalc.doc.util;

import com.tf.spreadsheet.doc.FormatContext;

/**
 * The texts the sheet model shows (labels of page setup items and the like), by key.
 */
public final class TableStyleLookup {

	private TableStyleLookup() {
	}

	public static String getString(String key) {
		return FormatContext.getString(key);
	}
}
