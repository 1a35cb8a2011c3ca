package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The shape types of the DrawingML preset geometries (prstGeom prst) that have one.
 */
public final class PresetConverter {

	private static final Map<String, Integer> TYPES = new HashMap<String, Integer>();

	static {
		String[] names = { "rect", "roundRect", "ellipse", "diamond", "triangle", "rtTriangle", "parallelogram",
				"trapezoid", "hexagon", "octagon", "plus", "star5", "rightArrow", "homePlate", "cube", "line", "can",
				"donut", "straightConnector1", "bentConnector2", "bentConnector3", "curvedConnector3", "foldedCorner",
				"leftArrow", "downArrow", "upArrow", "leftRightArrow", "upDownArrow", "lightningBolt", "heart", "bevel",
				"smileyFace", "chevron", "pentagon", "frame", "plaque" };
		int[] types = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16, 20, 22, 23, 32, 33, 34, 38, 65, 66, 67,
				68, 69, 70, 73, 74, 84, 96, 55, 56, 1, 21 };
		for (int i = 0; i < names.length; i++) {
			TYPES.put(names[i], Integer.valueOf(types[i]));
		}
	}

	private PresetConverter() {
	}

	/** The shape type of the preset; a rectangle for one without a type. */
	public static int toPresetType(String preset) {
		Integer type = preset == null ? null : TYPES.get(preset);
		return type != null ? type.intValue() : 1;
	}
}
