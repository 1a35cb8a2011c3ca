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
		if ((shapeType == 13 || shapeType == 66 || shapeType == 67 || shapeType == 68) && width > 0 && height > 0) {
			return arrow(values, shapeType, width, height);
		}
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

	/**
	 * A single arrow (right 13, left 66, down 67, up 68). Its DrawingML adjust values: adj1 the
	 * shaft's thickness in thousandths of a percent of the breadth, adj2 the head's length in
	 * thousandths of a percent of the shorter side, 50000 each when not given. The shape type's
	 * values, in 21600ths of the shape: where the head meets the shaft along it, and the shaft's
	 * edge nearer the top or left.
	 */
	private static Integer[] arrow(Map values, int shapeType, int width, int height) {
		boolean horizontal = shapeType == 13 || shapeType == 66;
		double length = horizontal ? width : height;
		double shorter = Math.min(width, height);
		double shaft = Math.max(0, Math.min(100000, given(values, "adj1")));
		double head = shorter * Math.max(0, Math.min(100000 * length / shorter, given(values, "adj2"))) / 100000 / length * 21600;
		boolean forward = shapeType == 13 || shapeType == 67;
		return new Integer[] { (int) Math.round(forward ? 21600 - head : head), (int) Math.round(10800 - 10800 * shaft / 100000) };
	}

	private static double given(Map values, String name) {
		Object v = values.get(name);
		return v instanceof Integer ? ((Integer) v).intValue() : 50000;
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
