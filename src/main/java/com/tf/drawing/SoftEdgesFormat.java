package com.tf.drawing;

/**
 * Soft edges of the shape: the radius of the blur in EMU.
 */
public class SoftEdgesFormat extends FormatProperties {

	private static final long serialVersionUID = 1L;

	public static final PropertyKey RADIUS = new PropertyKey("softEdgesRadius", PropertyKey.LONG, 0);

	private static final PropertyKey[] KEYS = { RADIUS };

	public SoftEdgesFormat() {
		this(false);
	}

	public SoftEdgesFormat(boolean isConstant) {
		super(KEYS, isConstant);
	}

	public long getRadius() {
		return getLongProperty(RADIUS);
	}

	public void setRadius(long radius) {
		setLongProperty(RADIUS, radius);
	}
}
