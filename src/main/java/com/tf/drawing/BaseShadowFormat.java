/*
 * Stores a shape's shadow settings in the keyed property table that FormatProperties manages. Each
 * getter or setter reads or writes a single key, and the overridden default methods supply the
 * value of any key that was never set. Many methods are aliases that write the same key, such as
 * the four setters of the on flag. The setters under the DrawingML heading convert units first:
 * degrees to 60000ths and double EMU to rounded long. Three keys outside KEYS are stored as
 * additional properties instead of in the typed table.
 */
package com.tf.drawing;

/**
 * The shadow of a shape. Offsets are in EMU, scales, perspective and origin are fractions. Shadow
 * types: 0 offset, 1 double, 2 rich (perspective), 3 shape, 4 drawing, 5 embossed.
 */
public class BaseShadowFormat extends FormatProperties {

	private static final long serialVersionUID = 1L;

	/**
	 * The third argument counts up separately within each value type: OBJECT 0 to 1, INT 0 to 6,
	 * DOUBLE 0 to 9, LONG 0 to 2 and BOOLEAN 0 to 1.
	 */
	public static final PropertyKey COLOR = new PropertyKey("shadowColor", PropertyKey.OBJECT, 0);
	public static final PropertyKey COLOR2 = new PropertyKey("shadowHighlight", PropertyKey.OBJECT, 1);
	public static final PropertyKey TYPE = new PropertyKey("shadowType", PropertyKey.INT, 0);
	public static final PropertyKey OFFSET_X = new PropertyKey("shadowOffsetX", PropertyKey.INT, 1);
	public static final PropertyKey OFFSET_Y = new PropertyKey("shadowOffsetY", PropertyKey.INT, 2);
	public static final PropertyKey OFFSET2_X = new PropertyKey("shadowSecondOffsetX", PropertyKey.INT, 3);
	public static final PropertyKey OFFSET2_Y = new PropertyKey("shadowSecondOffsetY", PropertyKey.INT, 4);
	public static final PropertyKey MIRROR_MODE = new PropertyKey("shadowMirrorMode", PropertyKey.INT, 5);
	public static final PropertyKey OPACITY = new PropertyKey("shadowOpacity", PropertyKey.DOUBLE, 0);
	public static final PropertyKey SCALE_XX = new PropertyKey("shadowScaleXToX", PropertyKey.DOUBLE, 1);
	public static final PropertyKey SCALE_XY = new PropertyKey("shadowScaleYToX", PropertyKey.DOUBLE, 2);
	public static final PropertyKey SCALE_YX = new PropertyKey("shadowScaleXToY", PropertyKey.DOUBLE, 3);
	public static final PropertyKey SCALE_YY = new PropertyKey("shadowScaleYToY", PropertyKey.DOUBLE, 4);
	public static final PropertyKey PERSPECTIVE_X = new PropertyKey("shadowPerspectiveX", PropertyKey.DOUBLE, 5);
	public static final PropertyKey PERSPECTIVE_Y = new PropertyKey("shadowPerspectiveY", PropertyKey.DOUBLE, 6);
	public static final PropertyKey ORIGIN_X = new PropertyKey("shadowOriginX", PropertyKey.DOUBLE, 7);
	public static final PropertyKey ORIGIN_Y = new PropertyKey("shadowOriginY", PropertyKey.DOUBLE, 8);
	public static final PropertyKey BLUR = new PropertyKey("shadowBlur", PropertyKey.LONG, 0);
	public static final PropertyKey DISTANCE = new PropertyKey("shadowDistance", PropertyKey.LONG, 1);
	public static final PropertyKey DIRECTION = new PropertyKey("shadowDirection", PropertyKey.INT, 6);
	public static final PropertyKey WEIGHT = new PropertyKey("shadowWeight", PropertyKey.LONG, 2);
	public static final PropertyKey DEPTH = new PropertyKey("shadowDepth", PropertyKey.DOUBLE, 9);
	public static final PropertyKey SHADOW_ON = new PropertyKey("shadow", PropertyKey.BOOLEAN, 0);
	public static final PropertyKey OBSCURED = new PropertyKey("shadowObscured", PropertyKey.BOOLEAN, 1);

	/** Kept beside the table, as additional properties. */
	public static final PropertyKey SIZE = new PropertyKey("shadowSize", PropertyKey.OBJECT, 63);
	/**
	 * SIZE, this key and LINE_ADJUST all carry 63 and are left out of KEYS. Their setters store
	 * boxed values through putAdditionalProperty, not through the typed setters.
	 */
	public static final PropertyKey ROTATE_WITH_SHAPE = new PropertyKey("shadowRotateWithShape", PropertyKey.OBJECT, 63);
	public static final PropertyKey LINE_ADJUST = new PropertyKey("shadowLineAdjust", PropertyKey.OBJECT, 63);

	/**
	 * These aliases are the same objects as the keys they name, so the == checks in the default
	 * methods match them too.
	 */
	public static final PropertyKey OFFSET = OFFSET_X;
	public static final PropertyKey SECOND_OFFSET_X = OFFSET2_X;
	public static final PropertyKey SECOND_OFFSET_Y = OFFSET2_Y;

	/**
	 * Handed to the superclass: every typed key declared above, 24 in all, without the aliases or
	 * the three keys numbered 63.
	 */
	static final PropertyKey[] KEYS = { COLOR, COLOR2, TYPE, OFFSET_X, OFFSET_Y, OFFSET2_X, OFFSET2_Y,
			MIRROR_MODE, OPACITY, SCALE_XX, SCALE_XY, SCALE_YX, SCALE_YY, PERSPECTIVE_X, PERSPECTIVE_Y, ORIGIN_X,
			ORIGIN_Y, SHADOW_ON, OBSCURED, BLUR, DISTANCE, DIRECTION, WEIGHT, DEPTH };

	/**
	 * One shared instance of each is returned as the default colour by every format that has no
	 * colour set.
	 */
	private static final MSOColor GRAY = new MSOColor(0x808080);
	private static final MSOColor LIGHT_GRAY = new MSOColor(0xCBCBCB);

	public BaseShadowFormat() {
		this(false);
	}

	public BaseShadowFormat(boolean isConstant) {
		super(KEYS, isConstant);
	}

	@Override
	public int getIntDefaultValue(PropertyKey key) {
		// 25400 EMU is 2 points at 12700 EMU per point. Every other int key, TYPE included,
		// defaults to 0, so an unset shadow is type 0 (offset). This method does not fall back to
		// the superclass.
		return key == OFFSET_X || key == OFFSET_Y ? 25400 : 0;
	}

	@Override
	public double getDoubleDefaultValue(PropertyKey key) {
		// The defaults give full opacity and an identity scale: XX and YY are 1.0 while skew,
		// perspective, origin and depth are 0.
		return key == OPACITY || key == SCALE_XX || key == SCALE_YY ? 1.0 : 0;
	}

	@Override
	public Object getObjectDefaultValue(PropertyKey key) {
		if (key == COLOR) {
			return GRAY;
		}
		// Any other object key defaults to null.
		return key == COLOR2 ? LIGHT_GRAY : null;
	}

	public boolean isVisible() {
		// setShadowOn, setShadowed, setVisible and setEnabled all write this one flag. Its default
		// comes from the inherited boolean default.
		return getBooleanProperty(SHADOW_ON);
	}

	/** The shadow's perspective weight, in EMU. */
	public void setWeight(long weight) {
		setLongProperty(WEIGHT, weight);
	}

	public void setDepth(double depth) {
		setDoubleProperty(DEPTH, depth);
	}

	public void setShadowType(int type) {
		setType(type);
	}

	public void setShadowed(boolean on) {
		setShadowOn(on);
	}

	public void setShadowOn(boolean on) {
		setBooleanProperty(SHADOW_ON, on);
	}

	public void setVisible(boolean on) {
		setShadowOn(on);
	}

	public void setEnabled(boolean on) {
		setShadowOn(on);
	}

	public boolean isObscured() {
		return getBooleanProperty(OBSCURED);
	}

	public void setObscured(boolean obscured) {
		setBooleanProperty(OBSCURED, obscured);
	}

	public int getType() {
		return getIntProperty(TYPE);
	}

	public int getShadowType() {
		return getType();
	}

	public void setType(int type) {
		setIntProperty(TYPE, type);
	}

	public MSOColor getColor() {
		return (MSOColor) getObjectProperty(COLOR);
	}

	public MSOColor getForeColor() {
		return getColor();
	}

	public void setColor(MSOColor color) {
		setObjectProperty(COLOR, color);
	}

	public MSOColor getColor2() {
		return (MSOColor) getObjectProperty(COLOR2);
	}

	public MSOColor getBackColor() {
		return getColor2();
	}

	public void setHighlightColor(MSOColor color) {
		setObjectProperty(COLOR2, color);
	}

	public double getOpacity() {
		return getDoubleProperty(OPACITY);
	}

	public void setOpacity(double opacity) {
		setDoubleProperty(OPACITY, opacity);
	}

	public int getOffsetX() {
		return getIntProperty(OFFSET_X);
	}

	public int getOffsetY() {
		return getIntProperty(OFFSET_Y);
	}

	public void setOffsetX(int emu) {
		setIntProperty(OFFSET_X, emu);
	}

	public void setOffsetY(int emu) {
		setIntProperty(OFFSET_Y, emu);
	}

	public double getTranslateX() {
		// Returns the int EMU offset widened to double, with no scaling.
		return getOffsetX();
	}

	public double getTranslateY() {
		return getOffsetY();
	}

	public int getOffset2X() {
		return getIntProperty(OFFSET2_X);
	}

	public int getOffset2Y() {
		return getIntProperty(OFFSET2_Y);
	}

	public int getAlternateTranslateX() {
		return getOffset2X();
	}

	public int getAlternateTranslateY() {
		return getOffset2Y();
	}

	public void setSecondOffsetX(int emu) {
		setIntProperty(OFFSET2_X, emu);
	}

	public void setSecondOffsetY(int emu) {
		setIntProperty(OFFSET2_Y, emu);
	}

	public int getMirrorMode() {
		// setAnchorMode writes this same key.
		return getIntProperty(MIRROR_MODE);
	}

	public double getScaleXX() {
		return getDoubleProperty(SCALE_XX);
	}

	public double getScaleX() {
		return getScaleXX();
	}

	public void setScaleXToX(double scale) {
		setDoubleProperty(SCALE_XX, scale);
	}

	public double getScaleXY() {
		return getDoubleProperty(SCALE_XY);
	}

	public double getSkewX() {
		// The skew is the key named "shadowScaleYToX". setSkewX writes the same key, so a value
		// round-trips.
		return getScaleXY();
	}

	public void setScaleYToX(double scale) {
		setDoubleProperty(SCALE_XY, scale);
	}

	public double getScaleYX() {
		return getDoubleProperty(SCALE_YX);
	}

	public double getSkewY() {
		return getScaleYX();
	}

	public void setScaleXToY(double scale) {
		setDoubleProperty(SCALE_YX, scale);
	}

	public double getScaleYY() {
		return getDoubleProperty(SCALE_YY);
	}

	public double getScaleY() {
		return getScaleYY();
	}

	public void setScaleYToY(double scale) {
		setDoubleProperty(SCALE_YY, scale);
	}

	public double getPerspectiveX() {
		return getDoubleProperty(PERSPECTIVE_X);
	}

	public double getPerspectiveY() {
		return getDoubleProperty(PERSPECTIVE_Y);
	}

	public void setPerspectiveX(double value) {
		setDoubleProperty(PERSPECTIVE_X, value);
	}

	public void setPerspectiveY(double value) {
		setDoubleProperty(PERSPECTIVE_Y, value);
	}

	public double getOriginX() {
		return getDoubleProperty(ORIGIN_X);
	}

	public double getOriginY() {
		return getDoubleProperty(ORIGIN_Y);
	}

	public void setOriginX(double value) {
		setDoubleProperty(ORIGIN_X, value);
	}

	public void setOriginY(double value) {
		setDoubleProperty(ORIGIN_Y, value);
	}

	/** The blur radius in EMU (DrawingML shadows). */
	public long getBlur() {
		return getLongProperty(BLUR);
	}

	public void setBlur(long emu) {
		setLongProperty(BLUR, emu);
	}

	/** The distance from the shape in EMU (DrawingML shadows). */
	public long getDistance() {
		return getLongProperty(DISTANCE);
	}

	public void setDistance(long emu) {
		setLongProperty(DISTANCE, emu);
	}

	/** The direction in 60000ths of a degree (DrawingML shadows). */
	public int getAngle() {
		return getIntProperty(DIRECTION);
	}

	public void setAngle(int angle) {
		setIntProperty(DIRECTION, angle);
	}

	// DrawingML shadows

	public void setDistance(double emu) {
		// Math.round(double) returns a long, so this calls setDistance(long), not itself. For
		// example, 12700.5 becomes 12701.
		setDistance(Math.round(emu));
	}

	/** The direction in degrees. */
	public void setDirection(double degrees) {
		// Degrees become 60000ths of a degree, rounded. For example, 45.5 degrees is stored as
		// 2730000.
		setAngle((int) Math.round(degrees * 60000));
	}

	public void setScaleX(double scale) {
		setScaleXToX(scale);
	}

	public void setScaleY(double scale) {
		setScaleYToY(scale);
	}

	public void setSkewX(double skew) {
		// Skew X goes to SCALE_XY and skew Y to SCALE_YX, the same pairing the getSkewX and
		// getSkewY getters use.
		setScaleYToX(skew);
	}

	public void setSkewY(double skew) {
		setScaleXToY(skew);
	}

	/** Where the shadow is anchored, as fractions of the shape from its centre. */
	public void setAdjustX(double x) {
		// Writes ORIGIN_X; the adjust and origin names share this key.
		setOriginX(x);
	}

	public void setAdjustY(double y) {
		setOriginY(y);
	}

	public void setSecondaryColor(MSOColor color) {
		setHighlightColor(color);
	}

	public void setSize(double size) {
		// The value is boxed into the additional properties. No getter in this class reads it
		// back.
		putAdditionalProperty(SIZE, Double.valueOf(size));
	}

	public void setRotateWithShape(boolean rotate) {
		putAdditionalProperty(ROTATE_WITH_SHAPE, Boolean.valueOf(rotate));
	}

	public void setAnchorMode(int mode) {
		// The anchor mode shares the MIRROR_MODE key, so getMirrorMode returns what is set here.
		setIntProperty(MIRROR_MODE, mode);
	}

	public void setLineAdjust(double adjust) {
		putAdditionalProperty(LINE_ADJUST, Double.valueOf(adjust));
	}
}
