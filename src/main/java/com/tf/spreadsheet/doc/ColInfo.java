package com.tf.spreadsheet.doc;

/**
 * The information of a run of columns as the views read it.
 */
public class ColInfo extends CellRecord {

	public ColInfo() {
	}

	public ColInfo(int firstCol, int lastCol, short width, short cellFormatIndex) {
		super(firstCol, lastCol, width, cellFormatIndex);
	}

	/** The width in pixels at the zoom, 0 when hidden. */
	public int getPixelWidth(float zoom) {
		return isHidden() ? 0 : (int) (width * zoom + 0.5f);
	}
}
