/*
 * Base for VML line elements; it holds start and end coordinates, which all start at zero.
 */
package tfm.vml2;

import com.tf.drawing.Shape;

import tfm.markup.VmlElement;

/**
 * Root class for a VML line shape.
 * 
 */
public abstract class LineShape extends ShapeObject {

	// Line state

	public float fromX = 0f;
	public float fromY = 0f;
	public float toX = 0f;
	public float toY = 0f;

	public LineShape(Shape sh) {
		super(sh);

		elementName = VmlElement.LINE;
	}

	/**
	 * Returning null makes buildXml add no extra attributes to the opening tag.
	 */
	@Override
	protected String initialize() {
		return null;
	}

	@Override
	public String toString() {
		return "[Line:" + describeAttributes() + "\n" + "from=" + fromX + "," + fromY + " to=" + toX + ","
				+ toY + "]";
	}
}
