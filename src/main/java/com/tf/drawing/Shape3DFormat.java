/*
 * Stores a 3-D shape's bevel settings as entries of a FormatProperties table. Four long keys hold
 * the top and bottom bevel widths and heights, and two object keys hold the top and bottom preset
 * names. Each setter writes a single key through setLongProperty or setObjectProperty.
 */
package com.tf.drawing;

/**
 * The 3-D shape of a shape: its bevels (EMU) and presets.
 */
public class Shape3DFormat extends FormatProperties {

	private static final long serialVersionUID = 1L;

	/**
	 * The last argument is the key's slot within its own type, so the long keys take 0 to 3 and
	 * the object keys start again at 0.
	 */
	public static final PropertyKey TOP_BEVEL_WIDTH = new PropertyKey("topBevelWidth", PropertyKey.LONG, 0);
	public static final PropertyKey TOP_BEVEL_HEIGHT = new PropertyKey("topBevelHeight", PropertyKey.LONG, 1);
	public static final PropertyKey BOTTOM_BEVEL_WIDTH = new PropertyKey("bottomBevelWidth", PropertyKey.LONG, 2);
	public static final PropertyKey BOTTOM_BEVEL_HEIGHT = new PropertyKey("bottomBevelHeight", PropertyKey.LONG, 3);
	public static final PropertyKey TOP_BEVEL_PRESET = new PropertyKey("topBevelPreset", PropertyKey.OBJECT, 0);
	public static final PropertyKey BOTTOM_BEVEL_PRESET = new PropertyKey("bottomBevelPreset", PropertyKey.OBJECT, 1);

	private static final PropertyKey[] KEYS = { TOP_BEVEL_WIDTH, TOP_BEVEL_HEIGHT, BOTTOM_BEVEL_WIDTH, BOTTOM_BEVEL_HEIGHT, TOP_BEVEL_PRESET, BOTTOM_BEVEL_PRESET };

	public Shape3DFormat() {
		this(false);
	}

	public Shape3DFormat(boolean isConstant) {
		super(KEYS, isConstant);
	}

	public void setTopBevelWidth(long value) {
		setLongProperty(TOP_BEVEL_WIDTH, value);
	}

	/**
	 * A null Long throws NullPointerException at longValue() before anything is stored.
	 */
	public void setTopBevelWidth(Long value) {
		setLongProperty(TOP_BEVEL_WIDTH, value.longValue());
	}

	public void setTopBevelHeight(long value) {
		setLongProperty(TOP_BEVEL_HEIGHT, value);
	}

	public void setBottomBevelWidth(long value) {
		setLongProperty(BOTTOM_BEVEL_WIDTH, value);
	}

	public void setBottomBevelHeight(long value) {
		setLongProperty(BOTTOM_BEVEL_HEIGHT, value);
	}

	public void setTopBevelPreset(String value) {
		setObjectProperty(TOP_BEVEL_PRESET, value);
	}

	public void setBottomBevelPreset(String value) {
		setObjectProperty(BOTTOM_BEVEL_PRESET, value);
	}
}
