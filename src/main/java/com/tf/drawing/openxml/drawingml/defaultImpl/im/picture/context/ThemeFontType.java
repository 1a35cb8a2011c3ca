package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

/**
 * The fonts of a theme's font scheme: major (headings) and minor (body), each for Latin, East
 * Asian and complex scripts.
 */
public enum ThemeFontType {
	mj_lt, mj_ea, mj_cs, mn_lt, mn_ea, mn_cs;

	/** A run's font reference to the theme: 1000 and on, in the order above. */
	private static final int FIRST_MASK = 1000;

	public static boolean isThemeFont(int fontMask) {
		return fontMask >= FIRST_MASK && fontMask < FIRST_MASK + values().length;
	}

	public static ThemeFontType fromMask(int fontMask) {
		return isThemeFont(fontMask) ? values()[fontMask - FIRST_MASK] : null;
	}
}
