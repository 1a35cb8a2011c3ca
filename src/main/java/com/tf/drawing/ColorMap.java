package com.tf.drawing;

import java.util.EnumMap;

/**
 * Which scheme colour stands for each of the names bg1, tx1, bg2, tx2, the accents and links.
 */
public class ColorMap {

	private final EnumMap<RearGestureHandler, RearGestureHandler> map = new EnumMap<RearGestureHandler, RearGestureHandler>(
			RearGestureHandler.class);

	public void put(RearGestureHandler name, RearGestureHandler color) {
		map.put(name, color);
	}

	/** The scheme colour for the name; the name itself where the map has none. */
	public RearGestureHandler map(RearGestureHandler name) {
		RearGestureHandler color = map.get(name);
		return color != null ? color : name;
	}

	public ColorMap copy() {
		ColorMap copy = new ColorMap();
		copy.map.putAll(map);
		return copy;
	}
}
