/*
 * Subclasses ShapeConverter and overrides its per-kind hooks, each of which wraps the given Shape
 * in a new vmlshape object without keeping any state.
 */
package tfm.vml3;

import com.tf.drawing.Shape;

import tfm.vml2.GroupShapeElement;
import tfm.vml2.ShapeObject;
import tfm.convert.ShapeConverter;
import tfm.vmlshape.ShapeBounds;
import tfm.vmlshape.LineShape;
import tfm.vmlshape.AnchoredShape;
import tfm.vmlshape.ImageShape;
import tfm.vmlshape.GroupShape;
import tfm.vmlshape.TableShape;

/**
 * Maps each shape kind from ShapeConverter to a vmlshape class; containers become ShapeBounds.
 */
public class VmlShapeFactory extends ShapeConverter {
	public VmlShapeFactory(Shape root) {
		super(root);

	}

	@Override
	protected ShapeObject convertGroup(Shape s) {
		// Groups map to LineShape, whose constructor reads the wrap, layout and from/to endpoints
		// from the shape.
		return new LineShape(s);
	}

	@Override
	protected ShapeObject convertRectangle(Shape s) {
		return new ImageShape(s);
	}

	@Override
	protected ShapeObject convertEllipse(Shape s) {
		// Ellipses map to GroupShape and rectangles to ImageShape, so the classes do not follow
		// the kind names.
		return new GroupShape(s);
	}

	@Override
	protected ShapeObject convertPolyline(Shape s) {
		return new AnchoredShape(s);
	}

	@Override
	protected ShapeObject convertOther(Shape s) {
		return new TableShape(s);
	}

	@Override
	protected GroupShapeElement createContainer(Shape sh) {
		return new ShapeBounds(sh);
	}
}
