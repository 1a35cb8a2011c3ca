package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.Iterator;
import java.util.Map;

/**
 * Turns the adjust values that a preset geometry's avLst gives by name ("adj", "adj1", "adj2"...)
 * into the shape's adjust values by slot. For the shape types whose preset geometry (see
 * com.tf.drawing.ShapeDefaults) draws with adjust values, each DrawingML value (in 1/100000 of a
 * side, the preset's default when not given) becomes the binary one, in 21600ths of a side of the
 * shape at its size; any other type's values go to their slots as given ("adj" and "adj1" the
 * first, "adjN" the Nth).
 */
public final class AdjustCalculator {

	/** Sides: the width, the height, the shorter of the two. */
	private static final int W = 0, H = 1, SS = 2;

	/** Where the binary value stands: as measured, from the far end, or as a band's edge around the middle. */
	private static final int DIRECT = 0, FROM_END = 1, CENTRED = 2;

	/**
	 * A slot of a shape type: the DrawingML value of that name (its default when not given, held
	 * to 0..max) is a length in 1/100000 of side "of"; the binary value measures it in 21600ths of
	 * side "in" (held to 0..21600) and places it as "place" says.
	 */
	private static final class Rule {
		final int type, slot, dflt, max, of, in, place;
		final String name;

		Rule(int type, int slot, String name, int dflt, int max, int of, int in, int place) {
			this.type = type;
			this.slot = slot;
			this.name = name;
			this.dflt = dflt;
			this.max = max;
			this.of = of;
			this.in = in;
			this.place = place;
		}
	}

	private static final Rule[] RULES = {
			// roundRect: the corner's radius, of the shorter side
			new Rule(2, 0, "adj", 16667, 50000, SS, SS, DIRECT),
			// triangle: the apex along the width
			new Rule(5, 0, "adj", 50000, 100000, W, W, DIRECT),
			// right, left, down and up arrow: the head's length (of the shorter side) along the
			// arrow, from its point; the shaft's thickness across it
			new Rule(13, 0, "adj2", 50000, Integer.MAX_VALUE, SS, W, FROM_END),
			new Rule(13, 1, "adj1", 50000, 100000, H, H, CENTRED),
			new Rule(66, 0, "adj2", 50000, Integer.MAX_VALUE, SS, W, DIRECT),
			new Rule(66, 1, "adj1", 50000, 100000, H, H, CENTRED),
			new Rule(67, 0, "adj2", 50000, Integer.MAX_VALUE, SS, H, FROM_END),
			new Rule(67, 1, "adj1", 50000, 100000, W, W, CENTRED),
			new Rule(68, 0, "adj2", 50000, Integer.MAX_VALUE, SS, H, DIRECT),
			new Rule(68, 1, "adj1", 50000, 100000, W, W, CENTRED) };

	private AdjustCalculator() {
	}

	/** The values by slot, null in a slot that no name fills; null without values. */
	public static Integer[] calculate(Map values, int shapeType, int width, int height) {
		Integer[] converted = convert(values, shapeType, width, height);
		if (converted != null) {
			return converted;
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

	/** The binary values of a type that has rules, or null; a shape without a size counts as square. */
	private static Integer[] convert(Map values, int shapeType, int width, int height) {
		double w = width > 0 && height > 0 ? width : 1;
		double h = width > 0 && height > 0 ? height : 1;
		Integer[] result = null;
		for (Rule r : RULES) {
			if (r.type != shapeType) {
				continue;
			}
			if (result == null || result.length <= r.slot) {
				Integer[] grown = new Integer[r.slot + 1];
				if (result != null) {
					System.arraycopy(result, 0, grown, 0, result.length);
				}
				result = grown;
			}
			Object v = values.get(r.name);
			double adj = Math.max(0, Math.min(r.max, v instanceof Integer ? ((Integer) v).intValue() : r.dflt));
			double x = Math.min(21600, adj * side(r.of, w, h) / 100000 / side(r.in, w, h) * 21600);
			double binary = r.place == FROM_END ? 21600 - x : r.place == CENTRED ? 10800 - x / 2 : x;
			result[r.slot] = Integer.valueOf((int) Math.round(binary));
		}
		return result;
	}

	private static double side(int side, double w, double h) {
		return side == W ? w : side == H ? h : Math.min(w, h);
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
