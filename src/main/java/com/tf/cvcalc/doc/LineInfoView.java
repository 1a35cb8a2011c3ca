package com.tf.cvcalc.doc;

/**
 * The header view of a sheet's rows, or of its columns when built with the column manager: it
 * tells the size of each line in pixels at the sheet's zoom.
 */
public class LineInfoView {

	private final CVCalcSheet sheet;
	private final CVColInfoMgr columns;

	/** The view of the rows. */
	public LineInfoView(CVCalcSheet sheet) {
		this(sheet, null);
	}

	/** The view of the columns. */
	public LineInfoView(CVCalcSheet sheet, CVColInfoMgr columns) {
		this.sheet = sheet;
		this.columns = columns;
	}

	public boolean isColumns() {
		return columns != null;
	}

	/** The size in pixels of the line at the zoom. */
	public int getSize(int index, float zoom) {
		if (columns != null) {
			return columns.getPixelWidth(index, zoom);
		}
		return (int) (sheet.getRowHeight(index, zoom) + 0.5);
	}
}
