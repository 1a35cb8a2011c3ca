package com.tf.drawing;

/**
 * One of a theme's further colour schemes, with the colour map that goes with it.
 */
public class ExtraColorScheme {

	private final ColorScheme scheme;
	private final ColorMap colorMap;

	public ExtraColorScheme(ColorScheme scheme, ColorMap colorMap) {
		this.scheme = scheme;
		this.colorMap = colorMap;
	}

	public ExtraColorScheme copy() {
		return new ExtraColorScheme(scheme.copy(), colorMap != null ? colorMap.copy() : null);
	}
}
