package drawing.path;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Guide;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

/**
 * One command of a VML path. Its type is the index of its name in COMMAND_NAMES.
 */
public interface PathCommand {

	/** moveto, lineto, curveto, close, end, rmoveto, rlineto, rcurveto, nofill, nostroke, angleellipseto,
	 * angleellipse, arcto, arc, clockwisearcto, clockwisearc, ellipticalquadrantx, -y, quadraticbezier. */
	String[] COMMAND_NAMES = { "m", "l", "c", "x", "e", "t", "r", "v", "nf", "ns", "ae", "al", "at", "ar", "wa",
			"wr", "qx", "qy", "qb" };

	String[] OPERATOR_NAMES = COMMAND_NAMES;

	/** The names that an "h" prefix gives a command ("ha" ...). */
	String[] NAME_PREFIXES = { "ha", "hb", "hc", "hd", "he", "hf", "hg", "hh", "hi" };

	int getType();

	void setType(int type);

	Guide[] getOperands();

	int getNameIndex();

	/** The command's name, null for a type that has none. */
	String getName();

	/** Adds this command to the path, its operands evaluated for the shape in the bounds. */
	void appendTo(GeneralPath path, AutoShape shape, Rectangle bounds);
}
