package com.tf.drawing.util;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.RearGestureHandler;

import java.awt.Color;

/**
 * A theme's colours in the form of a binary presentation's colour scheme.
 */
public class ColorSchemeUtil {

	/** The eight colours of a binary scheme, in order, as theme colour names. */
	private static final RearGestureHandler[] SCHEME = { RearGestureHandler.bg1, RearGestureHandler.tx1,
			RearGestureHandler.bg2, RearGestureHandler.tx2, RearGestureHandler.accent1, RearGestureHandler.accent2,
			RearGestureHandler.hlink, RearGestureHandler.folHlink };

	/**
	 * The scheme's eight colours (background, text, shadow, title, fill, accent, hyperlink, followed
	 * hyperlink) as the records store a colour: red, green, blue and 0xFE; black where the theme has
	 * none.
	 */
	public static long[] createColorScheme(ColorScheme scheme, ColorMap map) {
		long[] colors = new long[SCHEME.length];
		for (int i = 0; i < SCHEME.length; i++) {
			RearGestureHandler name = map != null && map.map(SCHEME[i]) != null ? map.map(SCHEME[i]) : SCHEME[i];
			Color c = scheme != null ? scheme.getColor(name) : null;
			c = c != null ? c : Color.BLACK;
			colors[i] = c.getRed() | c.getGreen() << 8 | c.getBlue() << 16 | 0xFEL << 24;
		}
		return colors;
	}
}
