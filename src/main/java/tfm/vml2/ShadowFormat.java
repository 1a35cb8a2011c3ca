/*
 * Reads the outer shadow of a shape into fields at construction and writes them as a shadow
 * element. readShadow falls back to a blank BaseShadowFormat when the shape has none. It then
 * copies each property only when it is defined, so undefined ones keep their field initializers.
 * toXml compares every field with its default and writes only those that differ, returning null
 * whenever the shadow is off.
 */
package tfm.vml2;

import com.tf.drawing.BaseShadowFormat;
import com.tf.drawing.Shape;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.Arrays;

import tfm.vmltags.TagNames;

/**
 * The shadow format of a shape.
 */
public class ShadowFormat implements XmlSerializable {

	/**
	 * Indexed by type. toXml needs type within 0..5, and type 0 is never written.
	 */
	public static final String[] SHADOW_TYPES = { "single", "double",
			"perspective", "3", "4", "emboss" };

	/**
	 * Identity values in the order xx, xy, yx, yy, perspective x, perspective y. Each instance
	 * works on a clone, so its edits leave this array unchanged.
	 */
	public static double[] DEFAULT_MATRIX = { 1, 0, 0, 1, 0, 0 };

	public String id;
	public boolean on = true;
	public int type = 0;
	public boolean obscured = false;
	public Color color = Color.GRAY;
	public float opacity = 1.0f;

	protected Point defaultOffset = new Point(2, 2);
	/**
	 * offset, color2, offset2 and origin start as the very default objects they are later compared
	 * with. A new value must therefore be assigned as a new object: changing the shared one in
	 * place would change the default too and hide the change from toXml.
	 */
	public Point offset = defaultOffset;

	protected Color defaultColor2 = new Color(203, 203, 203);
	public Color color2 = defaultColor2;

	protected Point defaultOffset2 = new Point(0, 0);
	public Point offset2 = defaultOffset2;

	protected Point2D defaultOrigin = new Point2D.Double(0.0, 0.0);
	public Point2D origin = defaultOrigin;

	public double[] matrix = DEFAULT_MATRIX.clone();

	public ShadowFormat(Shape shape) {
		readShadow(shape);
	}

	/**
	 * Read a shadow from a shape
	 */
	private void readShadow(Shape shape) {
		BaseShadowFormat shadow = shape.getOuterShadowFormat();
		// A missing shadow is replaced by a fresh BaseShadowFormat, so every read below gets its
		// defaults.
		if (shadow == null)
			shadow = new BaseShadowFormat();

		// visible
		on = shadow.isVisible();

		// type
		type = shadow.getType();

		// shapeOpaque
		obscured = shadow.isObscured();

		// color
		if (shadow.isDefined(BaseShadowFormat.COLOR))
			color = shadow.getColor().toColor(shape);

		// opacity
		if (shadow.isDefined(BaseShadowFormat.OPACITY))
			opacity = (float) shadow.getOpacity();

		// offset
		if (shadow.isDefined(BaseShadowFormat.OFFSET_X)
				|| shadow.isDefined(BaseShadowFormat.OFFSET_Y)) {
			// Offsets are divided by 12700, the number of EMUs per point, with integer truncation
			// before being written in points, e.g. 25400 gives 2pt and 19050 gives 1pt.
			offset = new Point(shadow.getOffsetX() / 12700, shadow.getOffsetY() / 12700);
		}

		// color2
		if (shadow.isDefined(BaseShadowFormat.COLOR2))
			color2 = shadow.getColor2().toColor(shape);

		// offset2
		if (shadow.isDefined(BaseShadowFormat.OFFSET2_X)
				|| shadow.isDefined(BaseShadowFormat.OFFSET2_Y)) {
			offset2 = new Point(shadow.getOffset2X() / 12700, shadow.getOffset2Y() / 12700);
		}

		// origin
		if (shadow.isDefined(BaseShadowFormat.ORIGIN_X)
				|| shadow.isDefined(BaseShadowFormat.ORIGIN_Y)) {
			origin = new Point2D.Double(shadow.getOriginX(), shadow.getOriginY());
		}

		// matrix
		if (shadow.isDefined(BaseShadowFormat.SCALE_XX)) {
			matrix[0] = shadow.getScaleXX();
		}
		if (shadow.isDefined(BaseShadowFormat.SCALE_XY)) {
			matrix[1] = shadow.getScaleXY();
		}
		if (shadow.isDefined(BaseShadowFormat.SCALE_YX)) {
			matrix[2] = shadow.getScaleYX();
		}
		if (shadow.isDefined(BaseShadowFormat.SCALE_YY)) {
			matrix[3] = shadow.getScaleYY();
		}
		if (shadow.isDefined(BaseShadowFormat.PERSPECTIVE_X)) {
			matrix[4] = shadow.getPerspectiveX();
		}
		if (shadow.isDefined(BaseShadowFormat.PERSPECTIVE_Y)) {
			matrix[5] = shadow.getPerspectiveY();
		}

	}

	@Override
	public String toXml() {
		StringBuffer buff;
		buff = new StringBuffer();
		buff.append("<" + TagNames.SHADOW);

		if (this.id != null) {
			buff.append(" id=\"" + this.id + "\"");
		}
		if (this.on) {
			// on is only ever written as true, because a shadow that is off is discarded below.
			buff.append(" on=\"" + this.on + "\"");
		}	
		if (this.type != 0) {
			buff.append(" type=\"" + SHADOW_TYPES[this.type] + "\"");
		}		
		if (this.obscured) {
			buff.append(" obscured=\"" + this.obscured + "\"");
		}		
		if (!Color.GRAY.equals(this.color)) {
			buff.append(" color=\"" + ShapeUtils.toHexColor(this.color) + "\"");
		}		
		if (this.opacity != 1.0f) {
			// Opacity is scaled to 1/65536 units and rounded, e.g. 0.5 gives opacity="32768f".
			buff.append(" opacity=\"" + Math.round(this.opacity * 65536)
					+ "f\"");
		}		
		if (!this.defaultOffset.equals(this.offset)) {
			buff.append(" offset=\"" + this.offset.x + "pt," + this.offset.y + "pt\"");
		}		
		if (!this.defaultColor2.equals(this.color2)) {
			buff.append(" color2=\"" + ShapeUtils.toHexColor(this.color2) + "\"");
		}		
		if (!this.defaultOffset2.equals(this.offset2)) {
			buff.append(" offset2=\"" + this.offset2.x + "pt," + this.offset2.y + "pt\""); 
		}		
		if (!this.defaultOrigin.equals(this.origin)) {
			buff.append(" origin=\"" + this.origin.getX() + "," + this.origin.getY() + "\""); 
		}		
		if (!Arrays.equals(this.matrix, DEFAULT_MATRIX)) {
			buff.append(" matrix=\"");
			for (int i = 0; i < this.matrix.length; i++) {
				// An entry equal to its default leaves an empty slot between commas. The first
				// four entries are scaled by 65536 with an f suffix, and the last two are divided
				// by 256. For example, yy of 0.5 alone gives matrix=",,,32768.0f,,".
				if (DEFAULT_MATRIX[i] != this.matrix[i]) {
					if (i <= 3) {
						buff.append(this.matrix[i] * 65536 + "f");
					} else {
						buff.append((this.matrix[i] / 256));
					}
				}
				buff.append(",");
			}
			// Removes the comma added after the last entry.
			buff.deleteCharAt(buff.length() - 1);
			buff.append("\"");
		}		
		buff.append(">");
		buff.append("</" + TagNames.SHADOW + ">");

		if (!this.on) {
			return null;
		}
		return buff.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		String str = "[Shadow:" + "id=" + this.id + ",on=" + this.on + ",type="
				+ this.type + ",obscured=" + this.obscured + ",color="
				+ this.color + ",opacity=" + this.opacity + ",offset="
				+ this.offset + ",color2=" + this.color2 + ",offset2="
				+ this.offset2 + ",origin=" + this.origin + ",matrix="
				+ this.matrix + "]";
		return str;
	}
}
