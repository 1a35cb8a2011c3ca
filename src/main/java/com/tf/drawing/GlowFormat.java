/*
 * Holds a glow's colour, radius in EMU and opacity as typed properties of FormatProperties; each
 * getter and setter goes through one key.
 */
package com.tf.drawing;

/**
 * A glow around the shape: its radius in EMU and its colour.
 */
public class GlowFormat extends FormatProperties {

	private static final long serialVersionUID = 1L;

	public static final PropertyKey COLOR = new PropertyKey("glowColor", PropertyKey.OBJECT, 0);
	/**
	 * A LONG key, so the radius travels through getLongProperty and setLongProperty.
	 */
	public static final PropertyKey RADIUS = new PropertyKey("glowRadius", PropertyKey.LONG, 0);

	public static final PropertyKey OPACITY = new PropertyKey("glowOpacity", PropertyKey.DOUBLE, 0);

	private static final PropertyKey[] KEYS = { COLOR, RADIUS, OPACITY };

	public GlowFormat() {
		this(false);
	}

	public GlowFormat(boolean isConstant) {
		super(KEYS, isConstant);
	}

	public long getRadius() {
		return getLongProperty(RADIUS);
	}

	public void setRadius(long radius) {
		setLongProperty(RADIUS, radius);
	}

	public MSOColor getColor() {
		return (MSOColor) getObjectProperty(COLOR);
	}

	public void setColor(MSOColor color) {
		setObjectProperty(COLOR, color);
	}

	@Override
	public double getDoubleDefaultValue(PropertyKey key) {
		// Does not defer to the superclass: OPACITY reads 1.0 when unset and every other double
		// key reads 0.
		return key == OPACITY ? 1.0 : 0;
	}

	public double getOpacity() {
		return getDoubleProperty(OPACITY);
	}

	public void setOpacity(double opacity) {
		setDoubleProperty(OPACITY, opacity);
	}
}
