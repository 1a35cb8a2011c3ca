/*
 * Stores a shape's outline as typed properties in the FormatProperties table. Each PropertyKey
 * below names one value, and the getters and setters read and write through it. The default
 * overrides supply the values for unset keys. Many methods are aliases that land on the same key
 * under the names other readers use, so a change to one key's handling reaches all its aliases.
 * Guide evaluation reads isVisible for its stroke test and getWidth for the line width.
 */
package com.tf.drawing;

import tfm.gradient.GradientFill;

/**
 * The outline of a shape. Width is in points. Arrow heads: 0 none, 1 triangle, 2 stealth,
 * 3 diamond, 4 oval, 5 open; their width and length 0 narrow/short, 1 medium, 2 wide/long.
 * Dash styles 0 solid to 10, line styles 0 single to 4 (compound), joins 0 bevel, 1 miter,
 * 2 round, caps 0 round, 1 square, 2 flat.
 */
public class LineFormat extends FormatProperties {

	private static final long serialVersionUID = 1L;

	/**
	 * Object keys are numbered 0 to 3, int keys 0 to 14, double keys 0 to 4 and the one boolean
	 * key 0; the third argument counts within each value type.
	 */
	public static final PropertyKey COLOR = new PropertyKey("lineColor", PropertyKey.OBJECT, 0);
	public static final PropertyKey COLOR2 = new PropertyKey("lineBackColor", PropertyKey.OBJECT, 1);
	public static final PropertyKey GRADIENT = new PropertyKey("lineGradient", PropertyKey.OBJECT, 2);
	public static final PropertyKey PICTURE = new PropertyKey("linePicture", PropertyKey.OBJECT, 3);
	public static final PropertyKey FILL_TYPE = new PropertyKey("lineFillType", PropertyKey.INT, 0);
	public static final PropertyKey BLIP_INDEX = new PropertyKey("lineBlip", PropertyKey.INT, 1);
	public static final PropertyKey STYLE = new PropertyKey("lineStyle", PropertyKey.INT, 2);
	public static final PropertyKey DASH_STYLE = new PropertyKey("lineDashing", PropertyKey.INT, 3);
	public static final PropertyKey START_ARROW = new PropertyKey("lineStartArrowhead", PropertyKey.INT, 4);
	public static final PropertyKey END_ARROW = new PropertyKey("lineEndArrowhead", PropertyKey.INT, 5);
	public static final PropertyKey START_ARROW_WIDTH = new PropertyKey("lineStartArrowWidth", PropertyKey.INT, 6);
	public static final PropertyKey START_ARROW_LENGTH = new PropertyKey("lineStartArrowLength", PropertyKey.INT, 7);
	public static final PropertyKey END_ARROW_WIDTH = new PropertyKey("lineEndArrowWidth", PropertyKey.INT, 8);
	public static final PropertyKey END_ARROW_LENGTH = new PropertyKey("lineEndArrowLength", PropertyKey.INT, 9);
	public static final PropertyKey JOIN_STYLE = new PropertyKey("lineJoinStyle", PropertyKey.INT, 10);
	public static final PropertyKey END_CAP = new PropertyKey("lineEndCapStyle", PropertyKey.INT, 11);
	public static final PropertyKey POLYGON_ONLY = new PropertyKey("polygonOnly", PropertyKey.INT, 12);
	public static final PropertyKey ALIGNMENT = new PropertyKey("lineAlignment", PropertyKey.INT, 13);
	/** The index of the line's custom dash in the document's dashes, 0 for none. */
	public static final PropertyKey CUSTOM_DASH = new PropertyKey("lineCustomDash", PropertyKey.INT, 14);
	public static final PropertyKey WEIGHT = new PropertyKey("lineWidth", PropertyKey.DOUBLE, 0);
	public static final PropertyKey OPACITY = new PropertyKey("lineOpacity", PropertyKey.DOUBLE, 1);
	public static final PropertyKey MITER_LIMIT = new PropertyKey("lineMiterLimit", PropertyKey.DOUBLE, 2);
	public static final PropertyKey OPACITY2 = new PropertyKey("lineBackOpacity", PropertyKey.DOUBLE, 3);
	/** The width of the line's picture fill, apart from the line's own width (WEIGHT). */
	public static final PropertyKey FILL_WIDTH = new PropertyKey("lineFillWidth", PropertyKey.DOUBLE, 4);
	/**
	 * The on/off switch of the line; its default is true, so a format with nothing set is visible.
	 */
	public static final PropertyKey LINE_ON = new PropertyKey("line", PropertyKey.BOOLEAN, 0);

	/** Kept beside the table, as an additional property. */
	public static final PropertyKey SCALE = new PropertyKey("lineScale", PropertyKey.OBJECT, 63);

	/**
	 * These aliases are the same key objects, so the == tests in the default methods match them
	 * too; ENABLED and PROP_LINE_DEFINED are both LINE_ON.
	 */
	public static final PropertyKey LINE_COLOR = COLOR;
	public static final PropertyKey LINE_STYLE_KEY = STYLE;
	public static final PropertyKey ENABLED = LINE_ON;
	public static final PropertyKey PROP_LINE_DEFINED = LINE_ON;

	/**
	 * SCALE is not listed, in line with its comment; setScale stores it through
	 * putAdditionalProperty.
	 */
	private static final PropertyKey[] KEYS = { COLOR, COLOR2, GRADIENT, PICTURE, FILL_TYPE, BLIP_INDEX, STYLE,
			DASH_STYLE, START_ARROW, END_ARROW, START_ARROW_WIDTH, START_ARROW_LENGTH, END_ARROW_WIDTH,
			END_ARROW_LENGTH, JOIN_STYLE, END_CAP, POLYGON_ONLY, ALIGNMENT, CUSTOM_DASH, WEIGHT, OPACITY, MITER_LIMIT, OPACITY2, FILL_WIDTH, LINE_ON };

	/**
	 * Shared instances that getObjectDefaultValue returns for COLOR and COLOR2.
	 */
	private static final MSOColor BLACK = new MSOColor(0);
	private static final MSOColor WHITE = new MSOColor(0xFFFFFF);

	public LineFormat() {
		this(false);
	}

	public LineFormat(boolean isConstant) {
		super(KEYS, isConstant);
	}

	@Override
	public boolean getBooleanDefaultValue(PropertyKey key) {
		// True only for LINE_ON; every other boolean key defaults to false.
		return key == LINE_ON;
	}

	@Override
	public int getIntDefaultValue(PropertyKey key) {
		// All four arrow sizes default to 1, medium on the class comment's scale. Join defaults to
		// 2 (round), cap to 2 (flat), and any other int key to 0, so arrow types, dash and line
		// style start at none, solid and single.
		if (key == START_ARROW_WIDTH || key == START_ARROW_LENGTH || key == END_ARROW_WIDTH
				|| key == END_ARROW_LENGTH) {
			return 1;
		}
		if (key == JOIN_STYLE) {
			return 2;
		}
		return key == END_CAP ? 2 : 0;
	}

	@Override
	public double getDoubleDefaultValue(PropertyKey key) {
		// Width defaults to 0.75 pt, miter limit to 8 and line opacity to 1.0; OPACITY2 and
		// FILL_WIDTH read 0 unless set.
		if (key == WEIGHT) {
			return 0.75;
		}
		if (key == MITER_LIMIT) {
			return 8;
		}
		return key == OPACITY ? 1.0 : 0;
	}

	@Override
	public Object getObjectDefaultValue(PropertyKey key) {
		// COLOR falls back to black and COLOR2 to white; GRADIENT and PICTURE fall back to null.
		if (key == COLOR) {
			return BLACK;
		}
		return key == COLOR2 ? WHITE : null;
	}

	/** Removes both arrow heads with their sizes. */
	public void removeArrowheads() {
		// Affects only these six int keys; colour, width, dash and the other settings stay as they
		// were.
		removeIntProperty(START_ARROW);
		removeIntProperty(END_ARROW);
		removeIntProperty(START_ARROW_WIDTH);
		removeIntProperty(START_ARROW_LENGTH);
		removeIntProperty(END_ARROW_WIDTH);
		removeIntProperty(END_ARROW_LENGTH);
	}

	public boolean hasArrows() {
		// True when either end has a type other than 0: start 0 and end 5 (open) gives true.
		return getStartArrowType() != 0 || getEndArrowType() != 0;
	}

	// on/off

	public boolean isVisible() {
		// Every visibility alias below reads or writes this one key.
		return getBooleanProperty(LINE_ON);
	}

	public boolean isStroked() {
		return isVisible();
	}

	public boolean hasLine() {
		return isVisible();
	}

	public boolean isEnabled() {
		return isVisible();
	}

	public void setVisible(boolean on) {
		setBooleanProperty(LINE_ON, on);
	}

	public void setLineOn(boolean on) {
		setVisible(on);
	}

	public void setStroked(boolean on) {
		setVisible(on);
	}

	/**
	 * Toggles LINE_ON like the other visibility setters, not any fill.
	 */
	public void setFilled(boolean on) {
		setVisible(on);
	}

	public void setEnabled(boolean on) {
		setVisible(on);
	}

	// colours

	public MSOColor getColor() {
		return (MSOColor) getObjectProperty(COLOR);
	}

	public MSOColor getForeColor() {
		return getColor();
	}

	public void setColor(MSOColor color) {
		setObjectProperty(COLOR, color);
	}

	public MSOColor getBackColor() {
		return (MSOColor) getObjectProperty(COLOR2);
	}

	public MSOColor getColor2() {
		return getBackColor();
	}

	public void setBackColor(MSOColor color) {
		setObjectProperty(COLOR2, color);
	}

	public double getOpacity() {
		return getDoubleProperty(OPACITY);
	}

	public void setOpacity(double opacity) {
		// Defaults to 1.0 when unset; OPACITY2 is the separate back-colour opacity.
		setDoubleProperty(OPACITY, opacity);
	}

	// fill of the line

	public int getFillType() {
		return getIntProperty(FILL_TYPE);
	}

	/**
	 * setType and setLineType below are aliases for this one key.
	 */
	public void setFillType(int type) {
		setIntProperty(FILL_TYPE, type);
	}

	public void setType(int type) {
		setFillType(type);
	}

	public void setLineType(int type) {
		setFillType(type);
	}

	public GradientFill getGradientFill() {
		// Cast to GradientFill; storing any other type through setObjectProperty with GRADIENT
		// would make this cast throw ClassCastException.
		return (GradientFill) getObjectProperty(GRADIENT);
	}

	public void setGradientFill(GradientFill gradient) {
		setObjectProperty(GRADIENT, gradient);
	}

	/**
	 * One blip index backs getPictureId, getLineBlipIndex and getPatternId, so the line's picture
	 * and its pattern cannot differ.
	 */
	public int getBlipIndex() {
		return getIntProperty(BLIP_INDEX);
	}

	public int getPictureId() {
		return getBlipIndex();
	}

	public int getLineBlipIndex() {
		return getBlipIndex();
	}

	public void setBlipIndex(int index) {
		setIntProperty(BLIP_INDEX, index);
	}

	public void setLineBlipIndex(int index) {
		setBlipIndex(index);
	}

	// width and style

	public double getWidth() {
		// In points; Guide's line-width value multiplies it by 12700, so the 0.75 default gives
		// 9525.
		return getDoubleProperty(WEIGHT);
	}

	public double getWeight() {
		return getWidth();
	}

	public void setWidth(double width) {
		setDoubleProperty(WEIGHT, width);
	}

	public void setWeight(double weight) {
		setWidth(weight);
	}

	public double getLineWidth() {
		// Reads FILL_WIDTH, not WEIGHT, so setWidth leaves this value unchanged.
		return getDoubleProperty(FILL_WIDTH);
	}

	public void setLineWidth(double width) {
		setDoubleProperty(FILL_WIDTH, width);
	}

	public double getMiterLimit() {
		return getDoubleProperty(MITER_LIMIT);
	}

	/** The opacity of the second colour of a patterned line. */
	public void setOpacity2(double opacity) {
		// Writes OPACITY2, which reads 0 until set.
		setDoubleProperty(OPACITY2, opacity);
	}

	public void setMiterLimit(double limit) {
		// 8 when unset.
		setDoubleProperty(MITER_LIMIT, limit);
	}

	public int getLineStyle() {
		// getStyle, getCompoundType, getCompoundStyle and getCompound all return this STYLE value,
		// 0 single to 4 compound per the class comment.
		return getIntProperty(STYLE);
	}

	public int getStyle() {
		return getLineStyle();
	}

	public int getCompoundType() {
		return getLineStyle();
	}

	public int getCompoundStyle() {
		return getLineStyle();
	}

	public int getCustomDash() {
		// 0 when no custom dash is set, since int keys other than the listed ones default to 0.
		return getIntProperty(CUSTOM_DASH);
	}

	/** The picture of the line's pattern. */
	public int getPatternId() {
		return getBlipIndex();
	}

	public void setLineStyle(int style) {
		setIntProperty(STYLE, style);
	}

	public void setStyle(int style) {
		setLineStyle(style);
	}

	public void setCompoundType(int style) {
		setLineStyle(style);
	}

	public int getDashStyle() {
		// Separate from STYLE; setDashing and setPattern write here too.
		return getIntProperty(DASH_STYLE);
	}

	public void setDashStyle(int dash) {
		setIntProperty(DASH_STYLE, dash);
	}

	public void setDashing(int dash) {
		setDashStyle(dash);
	}

	public void setPattern(int dash) {
		setDashStyle(dash);
	}

	public int getJoinStyle() {
		// 2 (round) when unset.
		return getIntProperty(JOIN_STYLE);
	}

	public void setJoinStyle(int join) {
		setIntProperty(JOIN_STYLE, join);
	}

	public void setJoinType(int join) {
		setJoinStyle(join);
	}

	public int getCapStyle() {
		// 2 (flat) when unset; getEndCap, setEndCapStyle, setCapType and setEndType all use this
		// key.
		return getIntProperty(END_CAP);
	}

	public int getEndCap() {
		return getCapStyle();
	}

	public void setCapStyle(int cap) {
		setIntProperty(END_CAP, cap);
	}

	public void setEndCapStyle(int cap) {
		setCapStyle(cap);
	}

	public void setCapType(int cap) {
		setCapStyle(cap);
	}

	public void setAlignment(int alignment) {
		setIntProperty(ALIGNMENT, alignment);
	}

	// arrow heads

	public int getStartArrowType() {
		// The head is the start of the line and the tail its end: the head names map to
		// START_ARROW and the tail names to END_ARROW.
		return getIntProperty(START_ARROW);
	}

	public int getStartArrow() {
		return getStartArrowType();
	}

	public void setStartArrowType(int type) {
		setIntProperty(START_ARROW, type);
	}

	public void setStartArrowhead(int type) {
		setStartArrowType(type);
	}

	public void setHeadType(int type) {
		setStartArrowType(type);
	}

	/**
	 * Unboxes its argument, so a null Integer throws NullPointerException; the other Integer
	 * setters below do the same.
	 */
	public void setHeadEndType(Integer type) {
		setStartArrowType(type.intValue());
	}

	public int getEndArrowType() {
		return getIntProperty(END_ARROW);
	}

	public int getEndArrow() {
		return getEndArrowType();
	}

	public void setEndArrowType(int type) {
		setIntProperty(END_ARROW, type);
	}

	public void setEndArrowhead(int type) {
		setEndArrowType(type);
	}

	public void setTailType(int type) {
		setEndArrowType(type);
	}

	public void setTailEndType(Integer type) {
		setEndArrowType(type.intValue());
	}

	/**
	 * 1 (medium) when unset, as are the other three arrow sizes.
	 */
	public int getStartArrowWidth() {
		return getIntProperty(START_ARROW_WIDTH);
	}

	public void setStartArrowWidth(int width) {
		setIntProperty(START_ARROW_WIDTH, width);
	}

	public void setHeadWidth(int width) {
		setStartArrowWidth(width);
	}

	public void setHeadEndWidth(Integer width) {
		setStartArrowWidth(width.intValue());
	}

	public int getStartArrowLength() {
		return getIntProperty(START_ARROW_LENGTH);
	}

	public void setStartArrowLength(int length) {
		setIntProperty(START_ARROW_LENGTH, length);
	}

	public void setHeadLength(int length) {
		setStartArrowLength(length);
	}

	public void setHeadEndLength(Integer length) {
		setStartArrowLength(length.intValue());
	}

	public int getEndArrowWidth() {
		return getIntProperty(END_ARROW_WIDTH);
	}

	public void setEndArrowWidth(int width) {
		setIntProperty(END_ARROW_WIDTH, width);
	}

	public void setTailWidth(int width) {
		setEndArrowWidth(width);
	}

	public void setTailEndWidth(Integer width) {
		setEndArrowWidth(width.intValue());
	}

	public int getEndArrowLength() {
		return getIntProperty(END_ARROW_LENGTH);
	}

	public void setEndArrowLength(int length) {
		setIntProperty(END_ARROW_LENGTH, length);
	}

	public void setTailLength(int length) {
		setEndArrowLength(length);
	}

	public void setTailEndLength(Integer length) {
		setEndArrowLength(length.intValue());
	}

	// the names that picture styles read

	public int getJoin() {
		// Read-only aliases over the same keys, so a value set through any name is seen by these.
		return getJoinStyle();
	}

	public int getCompound() {
		return getLineStyle();
	}

	public MSOColor getSecondaryColor() {
		return getBackColor();
	}

	public int getHeadType() {
		return getStartArrowType();
	}

	public int getTailType() {
		return getEndArrowType();
	}

	public int getHeadWidth() {
		return getStartArrowWidth();
	}

	public int getTailWidth() {
		return getEndArrowWidth();
	}

	public int getHeadLength() {
		return getStartArrowLength();
	}

	public int getTailLength() {
		return getEndArrowLength();
	}

	/** The second colour of a compound line. */
	public void setCompoundColor(MSOColor color) {
		// Writes COLOR2, so it also changes what getBackColor, getColor2 and getSecondaryColor
		// return.
		setBackColor(color);
	}

	/** The shape of the line's ends. */
	public void setEndType(int type) {
		// Writes END_CAP, the same value as setCapStyle.
		setCapStyle(type);
	}

	public void setScale(double scale) {
		// Boxed into the additional properties under SCALE, outside the typed table that KEYS
		// describes.
		putAdditionalProperty(SCALE, Double.valueOf(scale));
	}
}
