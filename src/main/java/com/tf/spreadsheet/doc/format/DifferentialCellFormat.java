package com.tf.spreadsheet.doc.format;

/**
 * A differential format (of a conditional format rule): only the parts it sets change the cell's
 * format. Colors are palette indexes, -1 when not set.
 */
public class DifferentialCellFormat implements Cloneable {

	public int fontColor = -1;
	/** 1 bold, 0 not bold, -1 not set. */
	public int bold = -1;
	/** 1 italic, 0 not italic, -1 not set. */
	public int italic = -1;
	/** 1 struck out, 0 not, -1 not set. */
	public int strikeout = -1;
	/** The underline style, or -1 when not set. */
	public int underline = -1;
	/** The fill pattern, or -1 when not set. */
	public int fillPattern = -1;
	public int fillForeColor = -1;
	public int fillBackColor = -1;
	/** The number format index, or -1; numberFormat holds a format given as text. */
	public int numberFormatIndex = -1;
	public String numberFormat;

	public boolean hasFont() {
		return fontColor >= 0 || bold >= 0 || italic >= 0 || strikeout >= 0 || underline >= 0;
	}

	public boolean hasFill() {
		return fillPattern >= 0 || fillForeColor >= 0 || fillBackColor >= 0;
	}

	@Override
	public DifferentialCellFormat clone() {
		try {
			return (DifferentialCellFormat) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
