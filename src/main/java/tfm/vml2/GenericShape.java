/*
 * Base for VML shape elements. It writes a type reference, the adjust values and the path as
 * attributes, and can put the shape type's default definition from AutoShapeDefaults in front of
 * its own markup.
 */
package tfm.vml2;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;

import tfm.markup.VmlElement;

public abstract class GenericShape extends ShapeObject {

	protected String typeName;
	public String adjustments;
	public String pathData;

	public GenericShape(Shape sh) {
		super(sh);

		elementName = VmlElement.SHAPE;
	}

	@Override
	public String toXml() {
		String preamble = null;
		// only put this in if it is not the default autoshape
		if (shape.isDefined(Shape.SHAPE_TYPE) && shape.getShapeType() != 0) {
			preamble = AutoShapeDefaults.getShapeXml(shape.getShapeType());
		}
		// getShapeXml returns an empty string, not null, when no definition is found, so the
		// preamble is null only when the shape type is undefined or zero.
		return preamble != null ? preamble + super.toXml() : super.toXml();
	}


	@Override
	public boolean isGroupShape() {
		return true;
	}

	@Override
	protected String initialize() {
		StringBuffer buf = new StringBuffer();
		// Types 0 and 999 get no type attribute; otherwise type 5 gives type="#_x0000_t5".
		if (shape.getShapeType() != 0 && shape.getShapeType() != 999) {
			buf.append(" type=\"#_x0000_t" + shape.getShapeType() + "\"");
		}

		StringBuffer adjustBuf = new StringBuffer();
		adjustBuf.append(" adj=\"");
		// Every adjust slot is written, zeros included; two slots holding 5400 and 0 give
		// adj="5400,0".
		for (int i = 0; i < Shape.ADJUST_PROPERTIES.length; i++) {
			int adjustment = shape.getAdjustValue(i);
			if (i < Shape.ADJUST_PROPERTIES.length - 1) {
				adjustBuf.append(adjustment + ",");
			} else {
				adjustBuf.append(adjustment + "\"");
			}
		}
		if (adjustBuf.length() > " adj=\"".length()) {
			buf.append(adjustBuf);
		}

		if (shape instanceof AutoShape) {
			pathData = ShapeUtils.getPathString((AutoShape) shape);	
			if (pathData != null) {
				buf.append(" path=\"" + pathData + "\"");
			}
		}
		
		return buf.toString();
	}

	@Override
	public String toString() {
		return "[Shape:" + describeAttributes() + "\n" + "type=" + typeName + "," + "adj=" + adjustments
				+ "," + "path=" + pathData + "]";
	}
}
