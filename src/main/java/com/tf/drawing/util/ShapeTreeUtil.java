package com.tf.drawing.util;

import com.tf.drawing.DefaultDrawingContainer;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.GroupShape;
import com.tf.drawing.Shape;

/**
 * Walks the tree of shapes that groups make.
 */
public class ShapeTreeUtil {

	private ShapeTreeUtil() {
	}

	/**
	 * The shapes of the container with the members of each group in the group's place, in drawing
	 * order; keepGroups lists each group too, before its members.
	 */
	public static DrawingContainer flatten(DrawingContainer shapes, boolean keepGroups) {
		DefaultDrawingContainer result = new DefaultDrawingContainer();
		if (shapes != null) {
			add(result, shapes, keepGroups);
		}
		return result;
	}

	private static void add(DefaultDrawingContainer result, DrawingContainer shapes, boolean keepGroups) {
		for (int i = 0; i < shapes.size(); i++) {
			Shape shape = shapes.get(i);
			if (shape instanceof GroupShape) {
				if (keepGroups) {
					result.add(shape);
				}
				add(result, (GroupShape) shape, keepGroups);
			} else {
				result.add(shape);
			}
		}
	}
}
