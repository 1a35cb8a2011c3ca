package com.tf.spreadsheet.filter;

/**
 * How a format record of a binary workbook is read: byte strings (BIFF7) or Unicode strings, its
 * flags and color indexes.
 */
public interface FormatMgr {

	boolean usesByteString();

	/** The book's palette index of a color index of the file. */
	byte toColorIndex(int colorIndex);

	boolean toBoolean(int flag);
}
