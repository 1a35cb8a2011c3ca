package com.tf.drawing;

import java.awt.Color;
import java.util.EnumMap;

/**
 * A theme's colour scheme: the colours dk1, lt1, dk2, lt2, accent1 to accent6, hlink and
 * folHlink. bg1, tx1, bg2 and tx2 stand for lt1, dk1, lt2 and dk2 where the scheme has no colour
 * of their own.
 */
public class ColorScheme {

	private final EnumMap<RearGestureHandler, MSOColor> colors = new EnumMap<RearGestureHandler, MSOColor>(
			RearGestureHandler.class);

	public void setColor(RearGestureHandler name, MSOColor color) {
		colors.put(name, color);
	}

	/** The colour of the name, null where the scheme has none. */
	public MSOColor getSchemeColor(RearGestureHandler name) {
		MSOColor color = colors.get(name);
		if (color == null) {
			switch (name) {
			case bg1:
				return colors.get(RearGestureHandler.lt1);
			case tx1:
				return colors.get(RearGestureHandler.dk1);
			case bg2:
				return colors.get(RearGestureHandler.lt2);
			case tx2:
				return colors.get(RearGestureHandler.dk2);
			default:
				break;
			}
		}
		return color;
	}

	/** The colour of the name, null where the scheme has none. */
	public Color getColor(RearGestureHandler name) {
		MSOColor color = getSchemeColor(name);
		return color != null ? color.toColor((Shape) null) : null;
	}

	public ColorScheme copy() {
		ColorScheme copy = new ColorScheme();
		copy.colors.putAll(colors);
		return copy;
	}
}
