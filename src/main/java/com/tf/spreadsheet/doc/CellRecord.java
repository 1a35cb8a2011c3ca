package com.tf.spreadsheet.doc;

/**
 * The record of a run of columns: its first and last column, its width in pixels at 100% zoom, the
 * cell format its empty cells show and its flags (hidden, custom width, outline).
 */
public class CellRecord implements Cloneable {

	public static final int HIDDEN = 0x01;
	public static final int CUSTOM_WIDTH = 0x02;
	public static final int COLLAPSED = 0x04;
	public static final int OUTLINED = 0x08;
	public static final int THICK_BORDER = 0x10;
	public static final int BEST_FIT = 0x20;

	protected int firstCol;
	protected int lastCol;
	protected short width;
	protected short cellFormatIndex;
	protected int flags = CUSTOM_WIDTH;
	protected byte outlineLevel;

	public CellRecord() {
	}

	public CellRecord(int firstCol, int lastCol, short width, short cellFormatIndex) {
		this.firstCol = firstCol;
		this.lastCol = lastCol;
		this.width = width;
		this.cellFormatIndex = cellFormatIndex;
	}

	public int getFirstCol() {
		return firstCol;
	}

	public int getLastCol() {
		return lastCol;
	}

	public void setFirstCol(int col) {
		firstCol = col;
	}

	public void setLastCol(int col) {
		lastCol = col;
	}

	public boolean contains(int col) {
		return col >= firstCol && col <= lastCol;
	}

	/** The width in pixels at 100% zoom, hidden or not. */
	public short getWidth() {
		return width;
	}

	public void setWidth(short width) {
		this.width = width;
	}

	public short getCellFormatIndex() {
		return cellFormatIndex;
	}

	public void setCellFormatIndex(short index) {
		cellFormatIndex = index;
	}

	public void setCellFormatIndex(int index) {
		cellFormatIndex = (short) index;
	}

	private void setFlag(int flag, boolean on) {
		flags = on ? (flags | flag) : (flags & ~flag);
	}

	public boolean isHidden() {
		return (flags & HIDDEN) != 0;
	}

	public void setHidden(boolean hidden) {
		setFlag(HIDDEN, hidden);
	}

	public boolean isCustomWidth() {
		return (flags & CUSTOM_WIDTH) != 0;
	}

	public void setCustomWidth(boolean custom) {
		setFlag(CUSTOM_WIDTH, custom);
	}

	public boolean isCollapsed() {
		return (flags & COLLAPSED) != 0;
	}

	public void setCollapsed(boolean collapsed) {
		setFlag(COLLAPSED, collapsed);
	}

	public boolean isOutlined() {
		return (flags & OUTLINED) != 0;
	}

	public void setOutlined(boolean outlined) {
		setFlag(OUTLINED, outlined);
	}

	public boolean isThickBorder() {
		return (flags & THICK_BORDER) != 0;
	}

	public void setThickBorder(boolean thick) {
		setFlag(THICK_BORDER, thick);
	}

	public boolean isBestFit() {
		return (flags & BEST_FIT) != 0;
	}

	public void setBestFit(boolean bestFit) {
		setFlag(BEST_FIT, bestFit);
	}

	public byte getOutlineLevel() {
		return outlineLevel;
	}

	public void setOutlineLevel(byte level) {
		outlineLevel = level;
	}

	public void setOutlineLevel(int level) {
		outlineLevel = (byte) level;
	}

	/** A column record holds no value: it is never undefined the way a cell is. */
	public boolean isUndefined() {
		return false;
	}

	@Override
	public CellRecord clone() {
		try {
			return (CellRecord) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/** A copy of this record for the columns first..last. */
	public CellRecord copyFor(int first, int last) {
		CellRecord copy = clone();
		copy.firstCol = first;
		copy.lastCol = last;
		return copy;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + firstCol + ".." + lastCol + " w=" + width + " xf=" + cellFormatIndex
				+ (isHidden() ? " hidden" : "") + "]";
	}
}
