package com.tf.drawing;

/**
 * A reflection below the shape: distance and blur in EMU, start and end positions and opacities
 * in thousandths of a percent.
 */
public class ReflectionFormat extends FormatProperties {

	private static final long serialVersionUID = 1L;

	public static final PropertyKey DISTANCE = new PropertyKey("reflectionDistance", PropertyKey.LONG, 0);
	public static final PropertyKey BLUR = new PropertyKey("reflectionBlur", PropertyKey.LONG, 1);
	public static final PropertyKey START_POSITION = new PropertyKey("reflectionStartPos", PropertyKey.INT, 0);
	public static final PropertyKey END_POSITION = new PropertyKey("reflectionEndPos", PropertyKey.INT, 1);
	public static final PropertyKey START_OPACITY = new PropertyKey("reflectionStartAlpha", PropertyKey.INT, 2);
	public static final PropertyKey END_OPACITY = new PropertyKey("reflectionEndAlpha", PropertyKey.INT, 3);

	private static final PropertyKey[] KEYS = { DISTANCE, BLUR, START_POSITION, END_POSITION, START_OPACITY,
			END_OPACITY };

	public ReflectionFormat() {
		this(false);
	}

	public ReflectionFormat(boolean isConstant) {
		super(KEYS, isConstant);
	}

	@Override
	public int getIntDefaultValue(PropertyKey key) {
		return key == END_POSITION || key == START_OPACITY ? 100000 : 0;
	}

	public long getDistance() {
		return getLongProperty(DISTANCE);
	}

	public void setDistance(long distance) {
		setLongProperty(DISTANCE, distance);
	}

	public int getEndPosition() {
		return getIntProperty(END_POSITION);
	}

	public void setEndPosition(int position) {
		setIntProperty(END_POSITION, position);
	}
}
