package com.tf.cvcalc.doc;

/**
 * The outline gutters of a sheet: their widths and the number of outline levels of rows and
 * columns.
 */
public class SheetGuts {
	public short rowGutter;
	public short colGutter;
	public short rowLevels;
	public short colLevels;
}
