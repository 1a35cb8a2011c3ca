/*
 * Holds a shape's text settings as typed properties that the FormatProperties base stores, keyed
 * by the PropertyKey constants declared here. Each getter and setter reads or writes one key
 * through the base's typed accessors. The KEYS array handed to the base constructor lists every
 * one of the 26 keys. The four margins and the column count get fixed default values from
 * getIntDefaultValue, and every other key takes the base's default. Several methods are aliases
 * that reach the same key under another name, such as the inset and margin getters.
 */
package com.tf.drawing;

/**
 * The text of a shape: its anchoring, flow, wrapping, insets (twips) and text geometry.
 */
public class TextFormat extends FormatProperties {

	private static final long serialVersionUID = 1L;

	/**
	 * The third argument counts from zero separately within each value type: INT keys run 0 to 17,
	 * DOUBLE 0 to 1, BOOLEAN 0 to 2 and OBJECT 0 to 2.
	 */
	public static final PropertyKey ANCHOR = new PropertyKey("anchor", PropertyKey.INT, 0);
	public static final PropertyKey TEXT_FLOW = new PropertyKey("textFlow", PropertyKey.INT, 1);
	public static final PropertyKey WRAP_MODE = new PropertyKey("wrapMode", PropertyKey.INT, 2);
	public static final PropertyKey TEXT_DIRECTION = new PropertyKey("textDirection", PropertyKey.INT, 3);
	public static final PropertyKey AUTO_SIZE = new PropertyKey("autoSize", PropertyKey.INT, 4);
	public static final PropertyKey FLOW_ALT = new PropertyKey("flowAlt", PropertyKey.INT, 5);
	public static final PropertyKey AUTOFIT_MODE = new PropertyKey("autofitMode", PropertyKey.INT, 6);
	public static final PropertyKey VERTICAL_ALIGNMENT = new PropertyKey("verticalAlignment", PropertyKey.INT, 7);
	public static final PropertyKey TEXT_BODY_FLAG = new PropertyKey("textBodyFlag", PropertyKey.INT, 8);
	public static final PropertyKey MARGIN_LEFT = new PropertyKey("marginLeft", PropertyKey.INT, 9);
	public static final PropertyKey MARGIN_TOP = new PropertyKey("marginTop", PropertyKey.INT, 10);
	public static final PropertyKey MARGIN_RIGHT = new PropertyKey("marginRight", PropertyKey.INT, 11);
	public static final PropertyKey MARGIN_BOTTOM = new PropertyKey("marginBottom", PropertyKey.INT, 12);
	public static final PropertyKey COLUMN_COUNT = new PropertyKey("columnCount", PropertyKey.INT, 13);
	public static final PropertyKey COLUMN_SPACING = new PropertyKey("columnSpacing", PropertyKey.INT, 14);
	public static final PropertyKey TEXT_ID = new PropertyKey("textId", PropertyKey.INT, 15);
	public static final PropertyKey NEXT_SHAPE_ID = new PropertyKey("nextShapeId", PropertyKey.INT, 16);
	public static final PropertyKey TEXT_ROTATION = new PropertyKey("textRotation", PropertyKey.INT, 17);
	/**
	 * These two keys hold doubles, so they go through the double accessors, not the int ones.
	 */
	public static final PropertyKey ROTATION = new PropertyKey("rotation", PropertyKey.DOUBLE, 0);
	public static final PropertyKey FONT_DIRECTION = new PropertyKey("fontDirection", PropertyKey.DOUBLE, 1);
	public static final PropertyKey DEFAULT_INSET = new PropertyKey("defaultInset", PropertyKey.BOOLEAN, 0);
	public static final PropertyKey FROM_WORD_ART = new PropertyKey("fromWordArt", PropertyKey.BOOLEAN, 1);
	public static final PropertyKey FIT_SHAPE_TO_TEXT = new PropertyKey("fitShapeToText", PropertyKey.BOOLEAN, 2);
	public static final PropertyKey PRESET_GEOMETRY = new PropertyKey("presetGeometry", PropertyKey.OBJECT, 0);
	public static final PropertyKey PROP_3D = new PropertyKey("prop3D", PropertyKey.OBJECT, 1);
	public static final PropertyKey GEOMETRY = new PropertyKey("geometry", PropertyKey.OBJECT, 2);

	/**
	 * Lists all 26 keys declared above, grouped by value type and in the order of their numbers
	 * within each type.
	 */
	private static final PropertyKey[] KEYS = { ANCHOR, TEXT_FLOW, WRAP_MODE, TEXT_DIRECTION, AUTO_SIZE, FLOW_ALT, AUTOFIT_MODE, VERTICAL_ALIGNMENT, TEXT_BODY_FLAG, MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM, COLUMN_COUNT, COLUMN_SPACING, TEXT_ID, NEXT_SHAPE_ID, TEXT_ROTATION, ROTATION, FONT_DIRECTION, DEFAULT_INSET, FROM_WORD_ART, FIT_SHAPE_TO_TEXT, PRESET_GEOMETRY, PROP_3D, GEOMETRY };

	public TextFormat() {
		this(false);
	}

	public TextFormat(boolean isConstant) {
		super(KEYS, isConstant);
	}

	/**
	 * Keys are compared by identity, so only these constant objects match. Left and right default
	 * to 144 twips, a tenth of an inch at 1440 twips per inch. Top and bottom default to 72 twips,
	 * a twentieth of an inch. The column count defaults to one. Any other key, COLUMN_SPACING
	 * included, falls through to the base default.
	 */
	@Override
	public int getIntDefaultValue(PropertyKey key) {
		if (key == MARGIN_LEFT) {
			return 144;
		}
		if (key == MARGIN_TOP) {
			return 72;
		}
		if (key == MARGIN_RIGHT) {
			return 144;
		}
		if (key == MARGIN_BOTTOM) {
			return 72;
		}
		if (key == COLUMN_COUNT) {
			return 1;
		}
		return super.getIntDefaultValue(key);
	}

	public int getAnchor() {
		return getIntProperty(ANCHOR);
	}

	public void setAnchor(int value) {
		setIntProperty(ANCHOR, value);
	}

	public void setVerticalAlignment(int value) {
		setIntProperty(ANCHOR, value);
	}

	public int getTextFlow() {
		return getIntProperty(TEXT_FLOW);
	}

	public void setTextFlow(int value) {
		setIntProperty(TEXT_FLOW, value);
	}

	public int getWrapMode() {
		return getIntProperty(WRAP_MODE);
	}

	public void setWrapMode(int value) {
		setIntProperty(WRAP_MODE, value);
	}

	public int getTextDirection() {
		return getIntProperty(TEXT_DIRECTION);
	}

	public void setTextDirection(int value) {
		setIntProperty(TEXT_DIRECTION, value);
	}

	/**
	 * Unboxing means a null argument throws NullPointerException; setColumnCount and
	 * setColumnSpacing behave the same way.
	 */
	public void setTextDirection(Integer value) {
		setIntProperty(TEXT_DIRECTION, value.intValue());
	}

	public int getAutoSize() {
		return getIntProperty(AUTO_SIZE);
	}

	public void setAutoSize(int value) {
		setIntProperty(AUTO_SIZE, value);
	}

	public void setFlowAlt(int value) {
		setIntProperty(FLOW_ALT, value);
	}

	public void setAutofitMode(int value) {
		setIntProperty(AUTOFIT_MODE, value);
	}

	public void setTextBodyFlag(int value) {
		setIntProperty(TEXT_BODY_FLAG, value);
	}

	/**
	 * These inset getters and the margin getters below read the same four keys, so both names
	 * always return the same value.
	 */
	public int getLeftInset() {
		return getIntProperty(MARGIN_LEFT);
	}

	public int getTopInset() {
		return getIntProperty(MARGIN_TOP);
	}

	public int getRightInset() {
		return getIntProperty(MARGIN_RIGHT);
	}

	public int getBottomInset() {
		return getIntProperty(MARGIN_BOTTOM);
	}

	public int getLeftMargin() {
		return getIntProperty(MARGIN_LEFT);
	}

	public int getTopMargin() {
		return getIntProperty(MARGIN_TOP);
	}

	public int getRightMargin() {
		return getIntProperty(MARGIN_RIGHT);
	}

	public int getBottomMargin() {
		return getIntProperty(MARGIN_BOTTOM);
	}

	public void setLeftInset(int value) {
		setIntProperty(MARGIN_LEFT, value);
	}

	public void setTopInset(int value) {
		setIntProperty(MARGIN_TOP, value);
	}

	public void setRightInset(int value) {
		setIntProperty(MARGIN_RIGHT, value);
	}

	public void setBottomInset(int value) {
		setIntProperty(MARGIN_BOTTOM, value);
	}

	public void setColumnCount(Integer value) {
		setIntProperty(COLUMN_COUNT, value.intValue());
	}

	public void setColumnSpacing(Integer value) {
		setIntProperty(COLUMN_SPACING, value.intValue());
	}

	public void setTextId(int value) {
		setIntProperty(TEXT_ID, value);
	}

	public void setNextShapeId(int value) {
		setIntProperty(NEXT_SHAPE_ID, value);
	}

	public int getTextRotation() {
		return getIntProperty(TEXT_ROTATION);
	}

	public void setTextRotation(int value) {
		setIntProperty(TEXT_ROTATION, value);
	}

	public void setRotation(double value) {
		setDoubleProperty(ROTATION, value);
	}

	public void setFontDirection(double value) {
		setDoubleProperty(FONT_DIRECTION, value);
	}

	public void setDefaultInset(boolean value) {
		setBooleanProperty(DEFAULT_INSET, value);
	}

	public void setFromWordArt(boolean value) {
		setBooleanProperty(FROM_WORD_ART, value);
	}

	public void setFitShapeToText(boolean value) {
		setBooleanProperty(FIT_SHAPE_TO_TEXT, value);
	}

	/**
	 * The cast assumes the object under this key is a PresetGeometry, as setPresetGeometry stores
	 * it; get3DProperties casts in the same way.
	 */
	public PresetGeometry getPresetGeometry() {
		return (PresetGeometry) getObjectProperty(PRESET_GEOMETRY);
	}

	public void setPresetGeometry(PresetGeometry value) {
		setObjectProperty(PRESET_GEOMETRY, value);
	}

	public Text3DProperties get3DProperties() {
		return (Text3DProperties) getObjectProperty(PROP_3D);
	}

	public void set3DProperties(Text3DProperties value) {
		setObjectProperty(PROP_3D, value);
	}

	public void setGeometry(LegacyGeometry value) {
		setObjectProperty(GEOMETRY, value);
	}

	/** Quarter turns of the text: flow 1 (top to bottom) turns it once, flow 2 (bottom to top) three times. */
	public int getQuarterTurns() {
		// Flow 5 also counts as one quarter turn, and every other flow, 0 included, gives none.
		// For example, a flow of 2 returns 3, that is 270 degrees.
		int flow = getTextFlow();
		return flow == 1 || flow == 5 ? 1 : flow == 2 ? 3 : 0;
	}

	/**
	 * These aliases call the set...Inset methods, so they write the same margin keys.
	 */
	public void setInsetLeft(int value) {
		setLeftInset(value);
	}

	public void setInsetTop(int value) {
		setTopInset(value);
	}

	public void setInsetRight(int value) {
		setRightInset(value);
	}

	public void setInsetBottom(int value) {
		setBottomInset(value);
	}
}
