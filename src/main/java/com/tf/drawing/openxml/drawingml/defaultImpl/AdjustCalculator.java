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
	 * A slot of a shape type: the DrawingML value of that name (its default when not given) is a
	 * length in 1/100000 of side "of"; the binary value measures it in 21600ths of side "in", held
	 * to 0..limit, and places it as "place" says.
	 */
	private static final class Rule {
		final int type, slot, dflt, limit, of, in, place;
		final String name;

		Rule(int type, int slot, String name, int dflt, int limit, int of, int in, int place) {
			this.type = type;
			this.slot = slot;
			this.name = name;
			this.dflt = dflt;
			this.limit = limit;
			this.of = of;
			this.in = in;
			this.place = place;
		}
	}

	private static final Rule[] RULES = {
			// roundRect: the corner's radius; octagon: its corners' cut; plus: its arms' inset
			new Rule(2, 0, "adj", 16667, 10800, SS, SS, DIRECT),
			new Rule(10, 0, "adj", 29289, 10800, SS, SS, DIRECT),
			new Rule(11, 0, "adj", 25000, 10800, SS, SS, DIRECT),
			// triangle: the apex along the width
			new Rule(5, 0, "adj", 50000, 21600, W, W, DIRECT),
			// parallelogram, trapezoid and hexagon: the slant's run across the width
			new Rule(7, 0, "adj", 25000, 21600, SS, W, DIRECT),
			new Rule(8, 0, "adj", 25000, 10800, SS, W, DIRECT),
			new Rule(9, 0, "adj", 25000, 10800, SS, W, DIRECT),
			// homePlate and chevron: where the point begins, from the right
			new Rule(15, 0, "adj", 50000, 21600, SS, W, FROM_END),
			new Rule(55, 0, "adj", 50000, 21600, SS, W, FROM_END),
			// right, left, down and up arrow: the head's length along the arrow, from its point;
			// the shaft's thickness across it
			new Rule(13, 0, "adj2", 50000, 21600, SS, W, FROM_END),
			new Rule(13, 1, "adj1", 50000, 21600, H, H, CENTRED),
			new Rule(66, 0, "adj2", 50000, 21600, SS, W, DIRECT),
			new Rule(66, 1, "adj1", 50000, 21600, H, H, CENTRED),
			new Rule(67, 0, "adj2", 50000, 21600, SS, H, FROM_END),
			new Rule(67, 1, "adj1", 50000, 21600, W, W, CENTRED),
			new Rule(68, 0, "adj2", 50000, 21600, SS, H, DIRECT),
			new Rule(68, 1, "adj1", 50000, 21600, W, W, CENTRED) };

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
			double adj = v instanceof Integer ? ((Integer) v).intValue() : r.dflt;
			double x = Math.max(0, Math.min(r.limit, adj * side(r.of, w, h) / 100000 / side(r.in, w, h) * 21600));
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
