/*
 * Base for VML round-rectangle elements, writing the first adjust value as an arcsize attribute.
 */
package tfm.vml2;

import com.tf.drawing.Shape;

import tfm.markup.VmlElement;

/**
 * Root class for a VML Round Rectangle shape.
 * 
 */
public abstract class RoundRectShape extends ShapeObject {

	private double arcSize;

	public RoundRectShape(Shape sh) {
		super(sh);

		elementName = VmlElement.ROUND_RECT;

		computeArcSize(sh);
	}

	private void computeArcSize(Shape shape) {
		// Rescales the first adjust value from a 21600 range to 65536; 5400 gives 16384, written
		// as arcsize="16384f".
		arcSize = shape.getAdjustValue(0) / 21600.0 * 65536.0;
	}

	@Override
	protected String initialize() {
		return " arcsize=\"" + Math.round(arcSize) + "f\" ";
	}

	@Override
	public String toString() {
		return "[RoundRect:" + describeAttributes() + "\n" + "arcsize=" + arcSize + "]";
	}
}
