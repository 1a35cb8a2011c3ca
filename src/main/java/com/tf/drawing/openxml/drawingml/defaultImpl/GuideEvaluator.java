package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns the adjust guides of a preset geometry (avLst) into its adjust values, in their order.
 */
public final class GuideEvaluator {

	private GuideEvaluator() {
	}

	/** The values given by name, in the order of the guides; null without guides. */
	public static Integer[] evaluate(Map values, Collection guides, int width, int height) {
		if (guides == null || guides.isEmpty()) {
			return values.isEmpty() ? null : (Integer[]) values.values().toArray(new Integer[values.size()]);
		}
		Integer[] result = new Integer[guides.size()];
		int i = 0;
		for (Iterator it = guides.iterator(); it.hasNext(); i++) {
			Object v = values.get(((GeometryGuide) it.next()).getName());
			result[i] = v instanceof Integer ? (Integer) v : Integer.valueOf(0);
		}
		return result;
	}
}
