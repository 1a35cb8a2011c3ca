/*
 * Static helpers used by the VML writers. They turn a shape's path into a VML path string, format
 * colours as hex, find a value in an array, and read blip, fill and line picture indexes, giving
 * -1 when not applicable or undefined.
 */
package tfm.vml2;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ClientBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.LineFormat;
import com.tf.drawing.Guide;
import com.tf.drawing.Shape;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import drawing.path.CustomPath;
import drawing.path.PathCommand;
import drawing.path.PathDataParser;

/**
 * Utilities for Shapes.
 * 
 */
public class ShapeUtils {

	/**
	 * getPathString returns this when the shape has no custom path or rebuilding yields nothing.
	 */
	static String defaultPath = "m,l,21600r21600,l21600,xe";
	/**
	 * Shape types whose path is rebuilt in full with the text rectangle; contains compares Integer
	 * values, not identity.
	 */
	static List pathShapeTypes;
	static {

		pathShapeTypes = new ArrayList();
		pathShapeTypes.add(new Integer(317));
		pathShapeTypes.add(new Integer(319));
		pathShapeTypes.add(new Integer(320));
		pathShapeTypes.add(new Integer(321));
		pathShapeTypes.add(new Integer(323));
		pathShapeTypes.add(new Integer(324));

	}

	static public int getBlipIndex(Shape shape) {
		int blipIndex;
		// Only line-type shapes report a blip id; all others get -1.
		if (com.tf.drawing.util.ShapeTypeChecks.isLineType(shape.getShapeType())) {
			blipIndex = shape.getBlipFormat().getBlipId();
		} else {
			blipIndex = -1;
		}
		return blipIndex;
	}

	/**
	 * Returns the last matching position, or -1 if there is none or value is null.
	 */
	static public int indexOf(String[] array, String value) {
		int pos = -1;
		if (value != null) {
			for (int i = 0; i < array.length; i++) {
				if (value.equals(array[i])) {
					pos = i;
				}
			}
		}
		return pos;
	}

	static public String getPathString(AutoShape shape) {
		String pathStr = defaultPath;
		if (shape.getPath() instanceof CustomPath) {
			CustomPath customPath = (CustomPath) shape.getPath();

			// For the listed types, the text rectangle stays empty unless the bounds are
			// ClientBounds.
			if (pathShapeTypes.contains(new Integer(shape.getShapeType()))) {
				Rectangle textRect = new Rectangle();
				IClientBounds cb = shape.getBounds();
				if (cb instanceof ClientBounds) {
					ClientBounds bcb = (ClientBounds) cb;
					textRect = bcb.getTextRect(shape).toRectangle();
				}

				// convert the full path to VML path format
				pathStr = com.tf.drawing.util.PathUtils.toPathString(customPath.buildFullPath(shape, textRect));
			} else {
				// Paths parsed from text come back as their stored text; otherwise the string is
				// rebuilt from the segments.
				if (customPath.getSource() instanceof PathDataParser) {
					pathStr = ((PathDataParser) customPath.getSource()).getPathData();
				} else {
					PathCommand[] cmds = customPath.getSource().getSegments();
					StringBuffer pathData = new StringBuffer();

					for (int i = 0; i < cmds.length; i++) {
						Guide[] points = cmds[i].getOperands();
						if (points != null) {
							int cmdType = cmds[i].getType();
							String cmdStr = PathCommand.COMMAND_NAMES[cmdType];
							boolean inCmd = false;
							// The command name is written once, before the first operand, and
							// replaces the comma left by the previous command; commands with null
							// operands are skipped. m with operands A,B followed by l with C,D
							// gives mA,BlC,D.
							for (int j = 0; j < points.length; j++) {
								if (!inCmd) {
									inCmd = true;
									if (pathData.toString().endsWith(",")) {
										pathData.deleteCharAt(pathData.toString().length() - 1);
									}

									pathData.append(cmdStr);
								}
								pathData.append(points[j]);
								pathData.append(",");
							}
						}
					}
					if (pathData.toString().endsWith(",")) {
						pathData.deleteCharAt(pathData.toString().length() - 1);
					}
					if (pathData.length() != 0) {
						pathStr = pathData.toString();
					}
				}
			}
		}
		return pathStr;
	}

	/**
	 * Each channel is padded to two lowercase hex digits, so (255, 8, 0) becomes #ff0800.
	 */
	static public String toHexColor(java.awt.Color tcolor) {
		StringBuffer buf = new StringBuffer();
		buf.append("#");

		int red = tcolor.getRed();
		if (red < 16)
			buf.append("0");
		buf.append(Integer.toHexString(red));

		int green = tcolor.getGreen();
		if (green < 16)
			buf.append("0");
		buf.append(Integer.toHexString(green));

		int blue = tcolor.getBlue();
		if (blue < 16)
			buf.append("0");
		buf.append(Integer.toHexString(blue));

		return buf.toString();
	}

	/**
	 * Gives -1 when the blip index is not explicitly defined; getLineIndex below does the same for
	 * the line format.
	 */
	static public int getFillIndex(Shape shape) {
		int fillIndex;
		if (shape.getFillFormat().isDefined_IntProperty(FillFormat.BLIP_INDEX) == true) {
			fillIndex = shape.getFillFormat().getBlipIndex();
		} else {
			fillIndex = -1;
		}
		return fillIndex;
	}

	static public int getLineIndex(Shape shape) {
		int lineIndex;
		if (shape.getLineFormat().isDefined_IntProperty(LineFormat.BLIP_INDEX) == true) {
			lineIndex = shape.getLineFormat().getBlipIndex();
		} else {
			lineIndex = -1;
		}
		return lineIndex;
	}
}
