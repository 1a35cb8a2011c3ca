package tfm.vmlshape;

import com.tf.drawing.ChildBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;

import java.awt.Rectangle;

public class ShapeUtil {
	public static Rectangle resolveBounds(Shape shape) {
		if (shape.isChild()) {
			// Recursion climbs through every container level, so a nested child is resolved
			// against an already-resolved parent.
			Shape container = (Shape) shape.getContainer();
			Rectangle resolvedParentBounds = ShapeUtil
					.resolveBounds(container);
			// Child bounds are relative to the resolved bounds of the container.
			if (shape.getBounds() instanceof ChildBounds) {
				return ((ChildBounds) shape.getBounds())
						.resolve(resolvedParentBounds);
			}
		}
		// Top-level shapes, and children whose bounds are not ChildBounds, must hold
		// RectangularBounds, or the cast throws.
		return ((RectangularBounds) shape.getBounds()).getRectangle();
	}
	
	public static String toWordmlUri(int blipIndex){
		return "wordml://" + blipIndex;
	}
}
