package com.tf.drawing.vml.util;

/**
 * A length with a CSS unit as VML writes it, converted to twips.
 */
public class WUnit {

	/** The units, in the order they are looked for. */
	public static final String[] UNITS = { "pt", "in", "cm", "mm", "pc", "px", "emu" };

	/** Twips per unit. */
	private static final double[] TWIPS = { 20, 1440, 1440 / 2.54, 144 / 2.54, 240, 15, 1440 / 914400.0 };

	private final int unit;
	private final float value;

	public WUnit(int unit, float value) {
		this.unit = unit;
		this.value = value;
	}

	public int intValue() {
		return (int) Math.round(value * TWIPS[unit]);
	}
}
