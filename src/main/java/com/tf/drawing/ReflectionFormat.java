/*
 * Stores a DrawingML reflection in the key-based property table of FormatProperties: two long keys
 * for distance and blur, ten int keys for positions, opacities, angles, scales and skews, and one
 * object key for the alignment. The overridden defaults give 100000 to the end position, start
 * opacity and both scales, 5400000 to the fade direction, "b" to the alignment, and 0 or null to
 * the rest. Many getters carry names such as getColor or getCropTop; each returns exactly the key
 * its body reads.
 */
package com.tf.drawing;

/**
 * A reflection below the shape: distance and blur in EMU, start and end positions and opacities,
 * scales in thousandths of a percent, angles in 60000ths of a degree.
 */
public class ReflectionFormat extends FormatProperties implements TransformFormat {

	private static final long serialVersionUID = 1L;

	/**
	 * LONG, INT and OBJECT keys number their slots separately, so DISTANCE, START_POSITION and
	 * ALIGNMENT all use index 0.
	 */
	public static final PropertyKey DISTANCE = new PropertyKey("reflectionDistance", PropertyKey.LONG, 0);
	public static final PropertyKey BLUR = new PropertyKey("reflectionBlur", PropertyKey.LONG, 1);
	public static final PropertyKey START_POSITION = new PropertyKey("reflectionStartPos", PropertyKey.INT, 0);
	public static final PropertyKey END_POSITION = new PropertyKey("reflectionEndPos", PropertyKey.INT, 1);
	public static final PropertyKey START_OPACITY = new PropertyKey("reflectionStartAlpha", PropertyKey.INT, 2);
	public static final PropertyKey END_OPACITY = new PropertyKey("reflectionEndAlpha", PropertyKey.INT, 3);
	public static final PropertyKey DIRECTION = new PropertyKey("reflectionDirection", PropertyKey.INT, 4);
	public static final PropertyKey FADE_DIRECTION = new PropertyKey("reflectionFadeDirection", PropertyKey.INT, 5);
	public static final PropertyKey SCALE_X = new PropertyKey("reflectionScaleX", PropertyKey.INT, 6);
	public static final PropertyKey SCALE_Y = new PropertyKey("reflectionScaleY", PropertyKey.INT, 7);
	public static final PropertyKey SKEW_X = new PropertyKey("reflectionSkewX", PropertyKey.INT, 8);
	public static final PropertyKey SKEW_Y = new PropertyKey("reflectionSkewY", PropertyKey.INT, 9);
	public static final PropertyKey ALIGNMENT = new PropertyKey("reflectionAlignment", PropertyKey.OBJECT, 0);
	/** Kept beside the table, as an additional property. */
	public static final PropertyKey ROTATE_WITH_SHAPE = new PropertyKey("reflectionRotateWithShape", PropertyKey.OBJECT, 63);

	/**
	 * ROTATE_WITH_SHAPE is the one key of this class left out of this array.
	 */
	private static final PropertyKey[] KEYS = { DISTANCE, BLUR, START_POSITION, END_POSITION, START_OPACITY,
			END_OPACITY, DIRECTION, FADE_DIRECTION, SCALE_X, SCALE_Y, SKEW_X, SKEW_Y, ALIGNMENT };

	public ReflectionFormat() {
		this(false);
	}

	public ReflectionFormat(boolean isConstant) {
		super(KEYS, isConstant);
	}

	@Override
	public int getIntDefaultValue(PropertyKey key) {
		// Values in thousandths of a percent, so 100000 is 100%: an unset end position, start
		// opacity or scale reads as full, while the start position and end opacity read as 0.
		if (key == END_POSITION || key == START_OPACITY || key == SCALE_X || key == SCALE_Y) {
			return 100000;
		}
		// 5400000 sixty-thousandths of a degree is 90 degrees; every other int key, DIRECTION and
		// both skews included, defaults to 0 without asking the superclass.
		return key == FADE_DIRECTION ? 5400000 : 0;
	}

	@Override
	public Object getObjectDefaultValue(PropertyKey key) {
		return key == ALIGNMENT ? "b" : null;
	}

	public long getDistance() {
		return getLongProperty(DISTANCE);
	}

	public void setDistance(long distance) {
		setLongProperty(DISTANCE, distance);
	}

	public long getBlur() {
		return getLongProperty(BLUR);
	}

	public void setBlur(long blur) {
		setLongProperty(BLUR, blur);
	}

	public int getEndPosition() {
		return getIntProperty(END_POSITION);
	}

	public void setEndPosition(int position) {
		setIntProperty(END_POSITION, position);
	}

	public void setAlignment(String alignment) {
		setObjectProperty(ALIGNMENT, alignment);
	}

	public long getDimmingLevel() {
		return getBlur();
	}

	public int getRotationAngle() {
		return getIntProperty(DIRECTION);
	}

	public long getPositionX() {
		return getDistance();
	}

	/**
	 * Returns the ALIGNMENT string, "b" when unset; a non-String value stored under that key by
	 * other code would make this cast throw ClassCastException.
	 */
	public String getColor() {
		return (String) getObjectProperty(ALIGNMENT);
	}

	/**
	 * Reads START_OPACITY; likewise getCropRight reads the start position, getInsetLeft the end
	 * opacity and getInsetBottom the end position.
	 */
	public int getCropTop() {
		return getIntProperty(START_OPACITY);
	}

	public int getCropRight() {
		return getIntProperty(START_POSITION);
	}

	public int getInsetLeft() {
		return getIntProperty(END_OPACITY);
	}

	public int getInsetBottom() {
		return getIntProperty(END_POSITION);
	}

	/**
	 * Reads FADE_DIRECTION, so this is 5400000 when unset.
	 */
	public int getSpinAngle() {
		return getIntProperty(FADE_DIRECTION);
	}

	public int getScaleX() {
		return getIntProperty(SCALE_X);
	}

	public int getScaleY() {
		return getIntProperty(SCALE_Y);
	}

	public int getSkewAngleX() {
		return getIntProperty(SKEW_X);
	}

	public int getTiltAngle() {
		return getIntProperty(SKEW_Y);
	}

	// DrawingML's reflection attributes: EMU, 1000ths of a percent and 60000ths of a degree

	public void setBlurRadius(long blur) {
		setBlur(blur);
	}

	public void setStartAlpha(int alpha) {
		setIntProperty(START_OPACITY, alpha);
	}

	public void setStartPosition(int position) {
		setIntProperty(START_POSITION, position);
	}

	public void setEndAlpha(int alpha) {
		setIntProperty(END_OPACITY, alpha);
	}

	public void setDirection(int angle) {
		setIntProperty(DIRECTION, angle);
	}

	public void setFadeDirection(int angle) {
		setIntProperty(FADE_DIRECTION, angle);
	}

	public void setScaleX(int scale) {
		setIntProperty(SCALE_X, scale);
	}

	public void setScaleY(int scale) {
		setIntProperty(SCALE_Y, scale);
	}

	public void setSkewX(int angle) {
		setIntProperty(SKEW_X, angle);
	}

	public void setSkewY(int angle) {
		setIntProperty(SKEW_Y, angle);
	}

	public void setRotateWithShape(boolean rotate) {
		// Stored as a Boolean object because ROTATE_WITH_SHAPE is an OBJECT key; no getter in this
		// class reads it back.
		putAdditionalProperty(ROTATE_WITH_SHAPE, Boolean.valueOf(rotate));
	}
}
