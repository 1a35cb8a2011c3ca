/*
 * Builds a VML shapetype definition for an AutoShape. Its id is "_x0000_t" plus the shape type,
 * the id that GenericShape's type attribute points to. Adjust values come from the type's default
 * table and are written in compact form, then come the path attribute and the formula and handle
 * children.
 */
package tfm.vml2;

import com.tf.drawing.ShapeDefaults;
import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;

import tfm.markup.VmlAttribute;
import tfm.markup.VmlElement;
import drawing.path.ValueParser;

public class ShapeTypeDef extends ShapeObject {

	public int[] adjValues;
	private String pathValue;
	private int shapeType2;
	private ShapeLock lock;

	/**
	 * The shape must be an AutoShape, or the cast below fails.
	 */
	public ShapeTypeDef(Shape shape) {
		super(shape);
		elementName = VmlElement.SHAPE_TYPE;
		initFromShape((AutoShape) shape);
		addChild(new FormulaAttributes(shape));
		addChild(new HandleList(shape));
	}

	private void initFromShape(AutoShape shape) {

		// shapeType2 stays 0 when the shape type is not defined.
		if (shape.isDefined(Shape.SHAPE_TYPE)) {
			shapeType2 = shape.getShapeType();
		}

		int[] defaultValues = new int[AutoShape.ADJUST_PROPERTIES.length];
		int[] adj = ValueParser.parseIntArray(ShapeDefaults.getAdjustDefaults(shape.getShapeType()));
		// When the defaults do not parse, an all-zero array with one slot per adjust property is
		// used.
		adjValues = (adj == null) ? defaultValues : adj;
		if (this.shape instanceof AutoShape) {
			pathValue = ShapeUtils.getPathString((AutoShape) this.shape);
		}
	}

	@Override
	public boolean isGroupShape() {
		return true;
	}

	@Override
	protected String initialize() {
		StringBuffer buf = new StringBuffer();

		buf.append("id=\"_x0000_t" + shape.getShapeType() + "\"");
		buf.append(" " + VmlAttribute.SHAPE_TYPE + "=\"" + shapeType2
				+ "\"");

		// Zero values are left empty but keep their commas, so later values keep their positions;
		// trailing empty entries are dropped. The adj attribute is written even when every value
		// is zero, as adj="".
		StringBuffer adjString = new StringBuffer();
		// For {0, 10800, 0} the loop builds ",10800," and the trim leaves ",10800"; {5400, 0, 0}
		// gives "5400".
		if (adjValues[0] != 0) {
			adjString.append("" + adjValues[0]);
		}
		for (int i = 1; i < adjValues.length; i++) {
			adjString.append(",");
			if (adjValues[i] != 0) {
				adjString.append(adjValues[i]);
			}
		}
		while (adjString.length() > 0 && adjString.charAt(adjString.length() - 1) == ',') {
			adjString.setLength(adjString.length() - 1);
		}
		if (adjString != null) {
			buf.append(" adj=\"" + adjString.toString() + "\"");
		}

		if (pathValue != null && !"".equals(pathValue)) {
			buf.append(" path=\"" + pathValue + "\"");
		}

		return buf.toString();
	}

	@Override
	protected String getOpenTagSuffix() {
		return null;
	}

	@Override
	protected String getChildrenSuffix() {
		return null;
	}

	@Override
	public String toString() {
		return "[ShapeType:" + describeAttributes() + "\n" + "adj=" + adjValues + "," + "path="
				+ pathValue + "," + "lock=" + lock + "]";
	}
}
