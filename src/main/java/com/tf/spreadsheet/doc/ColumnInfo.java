package com.tf.spreadsheet.doc;

/**
 * A run of columns as the readers build it: columns, width in pixels and cell format.
 */
public class ColumnInfo extends ColInfo {

	public ColumnInfo() {
	}

	public ColumnInfo(int firstCol, int lastCol, short width, short cellFormatIndex) {
		super(firstCol, lastCol, width, cellFormatIndex);
	}

	/** Sets the custom-width flag; when notify is false the flag is set without other effect. */
	public void setCustomWidth(boolean custom, boolean notify) {
		setCustomWidth(custom);
	}
}
