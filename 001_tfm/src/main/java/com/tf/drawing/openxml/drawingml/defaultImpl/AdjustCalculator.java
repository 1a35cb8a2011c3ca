package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.Iterator;
import java.util.Map;

/**
 * Turns the adjust values that a preset geometry's avLst gives by name ("adj", "adj1", "adj2"...)
 * into the shape's adjust values by slot: "adj" and "adj1" are the first, "adjN" the Nth.
 */
public final class AdjustCalculator {

	private AdjustCalculator() {
	}

	/** The values by slot, null in a slot that no name fills; null without values. */
	public static Integer[] calculate(Map values, int shapeType, int width, int height) {
		int count = 0;
		for (Iterator it = values.keySet().iterator(); it.hasNext();) {
			count = Math.max(count, slot((String) it.next()) + 1);
		}
		if (count == 0) {
			return null;
		}
		Integer[] result = new Integer[count];
		for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			int slot = slot((String) e.getKey());
			if (slot >= 0) {
				result[slot] = (Integer) e.getValue();
			}
		}
		return result;
	}

	private static int slot(String name) {
		if (name == null || !name.startsWith("adj")) {
			return -1;
		}
		if (name.length() == 3) {
			return 0;
		}
		try {
			return Math.max(0, Integer.parseInt(name.substring(3)) - 1);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
