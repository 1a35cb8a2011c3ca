package com.tf.drawing.util;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RearGestureHandler;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * The colours a document has when its file gives none: the default theme's colour scheme and the
 * usual mapping of the background and text names onto it.
 */
public class DrawingDefaults {

	private static final RearGestureHandler[] NAMES = { RearGestureHandler.dk1, RearGestureHandler.lt1,
			RearGestureHandler.dk2, RearGestureHandler.lt2, RearGestureHandler.accent1, RearGestureHandler.accent2,
			RearGestureHandler.accent3, RearGestureHandler.accent4, RearGestureHandler.accent5,
			RearGestureHandler.accent6, RearGestureHandler.hlink, RearGestureHandler.folHlink };

	private static final int[] RGB = { 0x000000, 0xFFFFFF, 0x1F497D, 0xEEECE1, 0x4F81BD, 0xC0504D, 0x9BBB59, 0x8064A2,
			0x4BACC6, 0xF79646, 0x0000FF, 0x800080 };

	public static ColorScheme createColorScheme() {
		ColorScheme scheme = new ColorScheme();
		for (int i = 0; i < NAMES.length; i++) {
			scheme.setColor(NAMES[i], new MSOColor(new Color(RGB[i])));
		}
		return scheme;
	}

	/** The theme's further colour schemes: none. */
	public static List createExtraSchemes() {
		return new ArrayList();
	}

	/** Background 1 and 2 on light 1 and 2, text 1 and 2 on dark 1 and 2, the others on themselves. */
	public static ColorMap createColorMap() {
		ColorMap map = new ColorMap();
		map.put(RearGestureHandler.bg1, RearGestureHandler.lt1);
		map.put(RearGestureHandler.tx1, RearGestureHandler.dk1);
		map.put(RearGestureHandler.bg2, RearGestureHandler.lt2);
		map.put(RearGestureHandler.tx2, RearGestureHandler.dk2);
		for (int i = 4; i < NAMES.length; i++) {
			map.put(NAMES[i], NAMES[i]);
		}
		return map;
	}
}
