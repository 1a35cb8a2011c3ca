package com.tf.spreadsheet.filter.biff;

/**
 * A record of the workbook stream that parses itself through the loader's context (fonts, number
 * formats, cell formats, names, links).
 */
public abstract class TableStyles {

	private final BiffRecordContext context;

	protected TableStyles(BiffRecordContext context) {
		this.context = context;
	}

	public BiffRecordContext getContext() {
		return context;
	}

	/** Reads the record from the context's read position. */
	public abstract void parse();
}
