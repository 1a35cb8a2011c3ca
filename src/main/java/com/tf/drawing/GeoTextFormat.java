/*
 * Keeps WordArt text settings in the property table of FormatProperties. Each key names a value of
 * one type, and the typed setters write through it. Overriding the double default gives the font
 * size 36 when none is set.
 */
package com.tf.drawing;

/**
 * The text of a WordArt shape with its font.
 */
public class GeoTextFormat extends FormatProperties {

	private static final long serialVersionUID = 1L;

	/**
	 * The third argument counts from 0 within each value type of this class: TEXT and FONT are
	 * objects 0 and 1, and FONT_SIZE and SPACING are doubles 0 and 1.
	 */
	public static final PropertyKey TEXT = new PropertyKey("text", PropertyKey.OBJECT, 0);
	public static final PropertyKey FONT = new PropertyKey("font", PropertyKey.OBJECT, 1);
	public static final PropertyKey FONT_SIZE = new PropertyKey("fontSize", PropertyKey.DOUBLE, 0);
	public static final PropertyKey ALIGN = new PropertyKey("align", PropertyKey.INT, 0);
	public static final PropertyKey TEXT_ON = new PropertyKey("textOn", PropertyKey.BOOLEAN, 0);
	public static final PropertyKey BOLD = new PropertyKey("bold", PropertyKey.BOOLEAN, 1);
	public static final PropertyKey ITALIC = new PropertyKey("italic", PropertyKey.BOOLEAN, 2);
	public static final PropertyKey UNDERLINE = new PropertyKey("underline", PropertyKey.BOOLEAN, 3);
	public static final PropertyKey SHADOW = new PropertyKey("shadow", PropertyKey.BOOLEAN, 4);

	public static final PropertyKey SPACING = new PropertyKey("spacing", PropertyKey.DOUBLE, 1);

	/**
	 * Passed to the FormatProperties constructor; a key declared above but left out of this array
	 * is not given to it.
	 */
	private static final PropertyKey[] KEYS = { TEXT, FONT, FONT_SIZE, SPACING, ALIGN, TEXT_ON, BOLD, ITALIC, UNDERLINE, SHADOW };

	public GeoTextFormat() {
		this(false);
	}

	public GeoTextFormat(boolean isConstant) {
		super(KEYS, isConstant);
	}

	@Override
	public double getDoubleDefaultValue(PropertyKey key) {
		// Other double keys, SPACING among them, take the superclass default.
		if (key == FONT_SIZE) {
			return 36;
		}
		return super.getDoubleDefaultValue(key);
	}

	public String getText() {
		return (String) getObjectProperty(TEXT);
	}

	public void setText(String value) {
		setObjectProperty(TEXT, value);
	}

	public void setFont(String value) {
		setObjectProperty(FONT, value);
	}

	public double getFontSize() {
		return getDoubleProperty(FONT_SIZE);
	}

	public void setAlign(int value) {
		setIntProperty(ALIGN, value);
	}

	public void setTextOn(boolean value) {
		setBooleanProperty(TEXT_ON, value);
	}

	public void setBold(boolean value) {
		setBooleanProperty(BOLD, value);
	}

	public void setItalic(boolean value) {
		setBooleanProperty(ITALIC, value);
	}

	public void setUnderline(boolean value) {
		setBooleanProperty(UNDERLINE, value);
	}

	public void setShadow(boolean value) {
		setBooleanProperty(SHADOW, value);
	}

	public void setSize(double size) {
		setDoubleProperty(FONT_SIZE, size);
	}

	public void setSpacing(double spacing) {
		// Stored through putAdditionalProperty as a boxed Double, not through setDoubleProperty as
		// FONT_SIZE is.
		putAdditionalProperty(SPACING, Double.valueOf(spacing));
	}
}
