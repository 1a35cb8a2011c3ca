package com.tf.spreadsheet.doc;


/**
 * The column information of a sheet of the binary reader: columns, width in pixels, format and
 * outline state.
 */
public class CVColInfo extends ColumnInfo {

	public CVColInfo(int firstCol, int lastCol, short width, short cellFormatIndex) {
		super(firstCol, lastCol, width, cellFormatIndex);
	}

	/** A copy of another record's columns, width, format and flags. */
	public CVColInfo(ColumnInfo other) {
		super(other.getFirstCol(), other.getLastCol(), other.getWidth(), other.getCellFormatIndex());
		setHidden(other.isHidden());
		setCustomWidth(other.isCustomWidth());
		setCollapsed(other.isCollapsed());
		setOutlined(other.isOutlined());
		setThickBorder(other.isThickBorder());
		setBestFit(other.isBestFit());
		setOutlineLevel(other.getOutlineLevel());
	}

	/** Sets the collapsed flag; when notify is false the flag is set without other effect. */
	public void setCollapsed(boolean collapsed, boolean notify) {
		setCollapsed(collapsed);
	}

	@Override
	public CVColInfo clone() {
		return (CVColInfo) super.clone();
	}
}
