/*
 * Reads the LineFormat of a shape into stroke fields at construction and writes them as a stroke
 * element. readLineFormat copies each property only when the line format defines it, leaving the
 * field initializers otherwise; visibility is always copied. toXml writes only the values that
 * differ from those initializers, turning int codes into names through the static tables. It
 * returns null when nothing differs.
 */
package tfm.vml2;

import com.tf.drawing.LineFormat;
import com.tf.drawing.Shape;

import java.awt.Color;

import tfm.vmltags.TagNames;

/**
 * The method and pattern used to apply on an object's outline.
 */
public class StrokeAttrs implements XmlSerializable {

	/**
	 * The tables are indexed by the int codes read from the line format. toXml throws
	 * ArrayIndexOutOfBoundsException for a code outside its table, such as a joinStyle of 3 or any
	 * negative code.
	 */
	public static final String[] JOIN_STYLES = { "bevel", "miter", "round" };
	public static final String[] ENDCAP_STYLES = { "round", "square", "flat" };
	/**
	 * Dash codes map by position, so code 2 gives "1 1" and code 6 gives "dash".
	 */
	public static final String[] DASH_STYLES = { "solid", "", "1 1", "", "", "",
			"dash", "longDash", "dashDot", "longDashDot", "longDashDotDot" };
	public static final String[] ARROW_TYPES = { "none", "block", "classic",
			"diamond", "oval", "open" };
	public static final String[] LINE_STYLES = { "single", "thinthin",
		"thickthin", "thinthick", "thickbetweenthin" };
	public static final String[] ARROW_WIDTHS = { "narrow", "medium", "wide" };
	public static final String[] ARROW_LENGTHS = { "short", "medium", "long" };
	
	public String id;	
	public String relId;	
	public String src;
	public boolean on = true;
	public double weight = 1.0;

	public Color color = Color.black;
	public Color color2 = Color.white;
	public float opacity = 1f;

	public int style = 0;
	public float miterLimit = 8f;
	/**
	 * joinStyle 2 selects round and endCap 2 selects flat, which are the values toXml leaves out.
	 */
	public int joinStyle = 2;
	public int endCap = 2;
	public int dashStyle = 0;

	public int fillType = 0;
	public String imageSize = "auto";
	public boolean imageAlignShape = true;

	
	/**
	 * Arrow types index ARROW_TYPES, where 0 is none. Width and length index ARROW_WIDTHS and
	 * ARROW_LENGTHS, where 1 is medium and is not written.
	 */
	public int startArrow = 0;
	public int startArrowWidth = 1;
	public int startArrowLength = 1;
	public int endArrow = 0;
	public int endArrowWidth = 1;
	public int endArrowLength = 1;

	public StrokeAttrs(Shape shape) {
		readLineFormat(shape);
	}

	@Override
	public String toXml() {
		StringBuilder buff = new StringBuilder();

		if (id != null)
			buff.append(" id=\"" + id + "\"");
		// on is written only when false, since true is the default.
		if (!on)
			buff.append(" on=\"" + on + "\"");

		// The relationship id is written with the o prefix, e.g. o:relid="rId3".
		if(relId != null) {
			buff.append(" o:relid=\"");
			buff.append(relId);
			buff.append('\"');
		}
		
		// color2 is compared by getRGB, so a white with a different alpha is still written.
		if (Color.white.getRGB() != (color2.getRGB()))
			buff.append(" color2=\"" + ShapeUtils.toHexColor(color2) + "\"");
		
		// Opacity is written as a plain float, e.g. 0.5 as opacity="0.5".
		if (opacity != 1)
			buff.append(" opacity=\"" + opacity + "\"");
		if (miterLimit != 8)
			buff.append(" miterlimit=\"" + miterLimit + "\"");
		if (joinStyle != 2)
			buff.append(" joinstyle=\"" + JOIN_STYLES[joinStyle] + "\"");
				
		if (dashStyle != 0) 
			buff.append(" dashstyle=\"" + DASH_STYLES[dashStyle] + "\"");
		
		// The linestyle name comes from LINE_STYLES, and the filltype name that follows comes from
		// FillAttributes.FILL_TYPE_NAMES, each looked up by index.
		if (style != 0)
			buff.append(" linestyle=\"" + LINE_STYLES[style] + "\"");


		// v:stroke fill
		if (fillType != 0)
			buff.append(" filltype=\"" + FillAttributes.FILL_TYPE_NAMES[fillType] + "\"");

		if (src != null) {
			buff.append(" src=\"" + src + "\"");
		}
		if (!"auto".equals(imageSize)) {
			buff.append(" imagesize=\"" + imageSize + "\"");
		}
		if (!imageAlignShape) {
			buff.append(" imagealignshape=\"" + imageAlignShape + "\"");
		}

		// arrows
		if (startArrow != 0)
			buff.append(" startarrow=\"" + ARROW_TYPES[startArrow] + "\"");
		if (startArrowWidth != 1)
			buff.append(" startarrowwidth=\""
					+ ARROW_WIDTHS[startArrowWidth] + "\"");
		if (startArrowLength != 1)
			buff.append(" startarrowlength=\""
					+ ARROW_LENGTHS[startArrowLength] + "\"");

		if (endArrow != 0)
			buff.append(" endarrow=\"" + ARROW_TYPES[endArrow] + "\"");
		if (endArrowWidth != 1)
			buff.append(" endarrowwidth=\"" + ARROW_WIDTHS[endArrowWidth]
					+ "\"");
		if (endArrowLength != 1)
			buff.append(" endarrowlength=\"" + ARROW_LENGTHS[endArrowLength]
					+ "\"");

		// endcap
		if (endCap != 2)
			buff.append(" endcap=\"" + ENDCAP_STYLES[endCap] + "\"");

		// An empty attribute buffer means every value is at its default.
		if (buff.length() == 0) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		result.append("<").append(TagNames.STROKE).append(buff).append("></")
				.append(TagNames.STROKE).append(">");
		return result.toString();
	}

	/**
	 * Sets the line style index used for linestyle. 0 means single and is not written.
	 */
	public void setStyle(int style) {
		this.style = style;
	}
	
	/**
	 * Reads the line format of the shape.
	 */
	public void readLineFormat(Shape shape) {
		// The constructor calls this after the field initializers have run. Calling it again
		// overwrites only the properties the new line format defines, so the others keep their
		// earlier values.
		LineFormat line = shape.getLineFormat();

		// visible
		{
			// Visibility is copied whether or not it is defined, unlike every other property here.
			on = line.isVisible();
		}

		// width
		if (line.isDefined(LineFormat.WEIGHT))
			weight = line.getWeight();
							
		// color
		if (line.isDefined(LineFormat.COLOR))
			color = line.getColor().toColor(shape);

		// color2
		if (line.isDefined(LineFormat.COLOR2))
			color2 = line.getColor2().toColor(shape);

		// opacity
		if (line.isDefined(LineFormat.OPACITY))
			opacity = (float) line.getOpacity();

		// style
		if (line.isDefined(LineFormat.STYLE))
			setStyle(line.getStyle());

		// miterlimit
		if (line.isDefined(LineFormat.MITER_LIMIT))
			miterLimit = (float) line.getMiterLimit();

		// joinstyle
		if (line.isDefined(LineFormat.JOIN_STYLE))
			joinStyle = line.getJoinStyle();

		// endcap
		if (line.isDefined(LineFormat.END_CAP))
			endCap = line.getEndCap();

		// stroke dash
		if (line.isDefined(LineFormat.DASH_STYLE))
			dashStyle = line.getDashStyle();

		// filltype
		if (line.isDefined(LineFormat.FILL_TYPE))
			fillType = line.getFillType();

		// set start arrow head
		if (line.isDefined_IntProperty(LineFormat.START_ARROW))
			startArrow = line.getStartArrow();

		// set start arrow head width
		if (line.isDefined_IntProperty(LineFormat.START_ARROW_WIDTH))
			startArrowWidth = line.getStartArrowWidth();

		// set start arrow head length
		if (line.isDefined_IntProperty(LineFormat.START_ARROW_LENGTH))
			startArrowLength = line.getStartArrowLength();

		// set end arrow head
		if (line.isDefined_IntProperty(LineFormat.END_ARROW))
			endArrow = line.getEndArrow();

		// set end arrow head width
		if (line.isDefined_IntProperty(LineFormat.END_ARROW_WIDTH))
			endArrowWidth = line.getEndArrowWidth();

		// set end arrow head length
		if (line.isDefined_IntProperty(LineFormat.END_ARROW_LENGTH))
			endArrowLength = line.getEndArrowLength();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// One-line dump of all fields for debugging.
		String s;
		s = "[Stroke:,id=" + id + ",on=" + on + ",weight=" + weight
				+ ",color=" + color + ",color2=" + color2 + ",opacity="
				+ opacity + ",style=" + style + ",miterlimit=" + miterLimit
				+ ",joinstyle=" + joinStyle + ",endcap=" + endCap
				+ ",dashstyle=" + dashStyle + ",filltype=" + fillType
				+ ",src=" + src + ",imagesize=" + imageSize
				+ ",imagealignshape=" + imageAlignShape + ",startarrow="
				+ startArrow + ",startarrowwidth=" + startArrowWidth
				+ ",startarrowlength=" + startArrowLength + ",endarrow="
				+ endArrow + ",endarrowwidth=" + endArrowWidth
				+ ",endarrowlength=" + endArrowLength + "]";
		return s;
	}

}
