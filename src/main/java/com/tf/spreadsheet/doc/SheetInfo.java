package com.tf.spreadsheet.doc;

/**
 * The size limits of a sheet: its last row and column index.
 */
public interface SheetInfo {

	short getMaxColumn();

	int getMaxRow();
}
