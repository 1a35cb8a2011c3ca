/*
 * Base for VML rectangle elements; it only sets the element name, and a null initialize result
 * means no extra opening-tag attributes.
 */
package tfm.vml2;

import com.tf.drawing.Shape;

import tfm.markup.VmlElement;

/**
 * Root class representing a VML rectangle shape.
 * 
 */
public abstract class RectShape extends ShapeObject {

	public RectShape(Shape sh) {
		super(sh);

		elementName = VmlElement.RECT;
	}

	@Override
	protected String initialize() {
		return null;
	}

	@Override
	public String toString() {
		return "[Rect:" + describeAttributes() + "]";
	}
}
