/*
 * Base for VML oval elements; it sets the element name, and its null initialize result adds no
 * extra attributes.
 */
package tfm.vml2;

import com.tf.drawing.Shape;

import tfm.markup.VmlElement;

/**
 * Root class representing a VML oval shape.
 * 
 */
public abstract class OvalShape extends ShapeObject {

	public OvalShape(Shape sh) {
		super(sh);

		elementName = VmlElement.OVAL;
	}

	@Override
	protected String initialize() {
		return null;
	}

	@Override
	public String toString() {
		return "[Oval:" + describeAttributes() + "]";
	}
}
