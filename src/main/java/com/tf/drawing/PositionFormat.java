/*
 * Stores a floating shape's placement in the key-based property table of FormatProperties: nine
 * int keys for alignment, reference frame, offsets and inset, and four boolean flags. Several
 * accessors are second names for one key, so setPosH and setHorizontalAlign, or
 * getHorizontalRelative and getHorizontalRelativeTo, read and write the same value. Overlap and
 * in-cell layout default to true when never set; every other default comes from FormatProperties.
 */
package com.tf.drawing;

/**
 * Where a floating shape is placed: alignment and offsets, relative to the page, margin, column, paragraph or character.
 */
public class PositionFormat extends FormatProperties {

	private static final long serialVersionUID = 1L;

	/**
	 * INT and BOOLEAN keys number their slots separately, so H_ALIGN and ALLOW_IN_CELL can both
	 * use index 0; a new INT key needs an index not yet taken, 9 being the next.
	 */
	public static final PropertyKey H_ALIGN = new PropertyKey("hAlign", PropertyKey.INT, 0);
	public static final PropertyKey V_ALIGN = new PropertyKey("vAlign", PropertyKey.INT, 1);
	public static final PropertyKey H_RELATIVE_TO = new PropertyKey("hRelativeTo", PropertyKey.INT, 2);
	public static final PropertyKey V_RELATIVE_TO = new PropertyKey("vRelativeTo", PropertyKey.INT, 3);
	public static final PropertyKey H_OFFSET = new PropertyKey("hOffset", PropertyKey.INT, 4);
	public static final PropertyKey V_OFFSET = new PropertyKey("vOffset", PropertyKey.INT, 5);
	public static final PropertyKey H_RELATIVE_OFFSET = new PropertyKey("hRelativeOffset", PropertyKey.INT, 6);
	public static final PropertyKey V_RELATIVE_OFFSET = new PropertyKey("vRelativeOffset", PropertyKey.INT, 7);
	public static final PropertyKey ALLOW_IN_CELL = new PropertyKey("allowInCell", PropertyKey.BOOLEAN, 0);
	public static final PropertyKey ALLOW_OVERLAP = new PropertyKey("allowOverlap", PropertyKey.BOOLEAN, 1);
	public static final PropertyKey LAYOUT_LOCKED = new PropertyKey("layoutLocked", PropertyKey.BOOLEAN, 2);
	public static final PropertyKey WRAP_NONE = new PropertyKey("wrapNone", PropertyKey.BOOLEAN, 3);
	public static final PropertyKey INSET = new PropertyKey("inset", PropertyKey.INT, 8);

	/**
	 * Lists all thirteen keys above in declaration order and is handed to FormatProperties as this
	 * format's key set.
	 */
	private static final PropertyKey[] KEYS = { H_ALIGN, V_ALIGN, H_RELATIVE_TO, V_RELATIVE_TO, H_OFFSET, V_OFFSET, H_RELATIVE_OFFSET, V_RELATIVE_OFFSET, ALLOW_IN_CELL, ALLOW_OVERLAP, LAYOUT_LOCKED, WRAP_NONE, INSET };

	public PositionFormat() {
		this(false);
	}

	public PositionFormat(boolean isConstant) {
		super(KEYS, isConstant);
	}

	@Override
	public boolean getBooleanDefaultValue(PropertyKey key) {
		// Keys are compared by identity, so only these constant instances get the true default; a
		// PropertyKey built elsewhere with the same name falls through to the superclass default.
		if (key == ALLOW_IN_CELL) {
			return true;
		}
		if (key == ALLOW_OVERLAP) {
			return true;
		}
		return super.getBooleanDefaultValue(key);
	}

	public int getHorizontalAlign() {
		return getIntProperty(H_ALIGN);
	}

	public void setHorizontalAlign(int value) {
		setIntProperty(H_ALIGN, value);
	}

	public int getVerticalAlign() {
		return getIntProperty(V_ALIGN);
	}

	public void setVerticalAlign(int value) {
		setIntProperty(V_ALIGN, value);
	}

	public int getHorizontalRelativeTo() {
		return getIntProperty(H_RELATIVE_TO);
	}

	public int getHorizontalRelative() {
		return getIntProperty(H_RELATIVE_TO);
	}

	public void setHorizontalRelativeTo(int value) {
		setIntProperty(H_RELATIVE_TO, value);
	}

	public int getVerticalRelativeTo() {
		return getIntProperty(V_RELATIVE_TO);
	}

	public int getVerticalRelative() {
		return getIntProperty(V_RELATIVE_TO);
	}

	public void setVerticalRelativeTo(int value) {
		setIntProperty(V_RELATIVE_TO, value);
	}

	public int getPosH() {
		return getIntProperty(H_ALIGN);
	}

	public void setPosH(int value) {
		setIntProperty(H_ALIGN, value);
	}

	public int getPosV() {
		return getIntProperty(V_ALIGN);
	}

	public void setPosV(int value) {
		setIntProperty(V_ALIGN, value);
	}

	public void setPosRelH(int value) {
		setIntProperty(H_RELATIVE_TO, value);
	}

	public void setPosRelV(int value) {
		setIntProperty(V_RELATIVE_TO, value);
	}

	public boolean getAllowInCell() {
		return getBooleanProperty(ALLOW_IN_CELL);
	}

	/**
	 * Writes ALLOW_IN_CELL, the key that getAllowInCell reads; there is no separate layout-in-cell
	 * key.
	 */
	public void setLayoutInCell(boolean value) {
		setBooleanProperty(ALLOW_IN_CELL, value);
	}

	public boolean getAllowOverlap() {
		return getBooleanProperty(ALLOW_OVERLAP);
	}

	public void setAllowOverlap(boolean value) {
		setBooleanProperty(ALLOW_OVERLAP, value);
	}

	/** Whether the text in the shape is not wrapped (mso-wrap-style:none). */
	public void setWrapNone(boolean value) {
		setBooleanProperty(WRAP_NONE, value);
	}

	public void setInset(int value) {
		setIntProperty(INSET, value);
	}

	/**
	 * Like setWrapNone and setInset, this has no matching getter in this class; the value is read
	 * by key through getBooleanProperty.
	 */
	public void setLayoutLocked(boolean value) {
		setBooleanProperty(LAYOUT_LOCKED, value);
	}
}
