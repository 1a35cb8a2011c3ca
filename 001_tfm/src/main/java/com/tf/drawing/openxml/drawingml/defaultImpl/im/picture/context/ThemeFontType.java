package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

/**
 * The fonts of a theme's font scheme: major (headings) and minor (body), each for Latin, East
 * Asian and complex scripts.
 */
public enum ThemeFontType {
	mj_lt, mj_ea, mj_cs, mn_lt, mn_ea, mn_cs
}
