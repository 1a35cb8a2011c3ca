package com.tf.drawing.vml.util;

import com.tf.drawing.Formula;
import com.tf.drawing.FormulaOperation;
import com.tf.drawing.Guide;
import com.tf.drawing.Handle;
import com.tf.drawing.filter.IMsoArray;
import com.tf.drawing.filter.MsoBytesArray;

import java.awt.Point;
import java.util.Iterator;

/**
 * Turns the geometry properties of a binary shape (vertices, segments, guides) into the VML path
 * syntax and formulas that custom paths read.
 */
public final class VmlPathUtil {

	private static final String[] COMMANDS = { "l", "c", "m", "x", "e" };
	private static final int[] POINTS = { 1, 3, 1, 0, 0 };

	private VmlPathUtil() {
	}

	/**
	 * The path of the vertices along the segments (each a type in its top 3 bits: 0 line, 1 curve,
	 * 2 move, 3 close, 4 end; and a count); without segments, one line through all vertices.
	 */
	public static String toPathString(IMsoArray vertices, IMsoArray segments) {
		Point[] points = new Point[vertices.size()];
		int n = 0;
		for (Iterator it = vertices.iterator(); it.hasNext();) {
			points[n++] = (Point) it.next();
		}
		StringBuilder sb = new StringBuilder();
		int p = 0;
		if (segments == null || segments.size() == 0) {
			for (int i = 0; i < points.length; i++) {
				sb.append(i == 0 ? "m" : i == 1 ? "l" : ",").append(coordinate(points[i].x)).append(',').append(coordinate(points[i].y));
			}
			return sb.append('e').toString();
		}
		for (Iterator it = segments.iterator(); it.hasNext();) {
			int seg = ((Number) it.next()).intValue();
			int type = (seg >> 13) & 0x7;
			if (type > 4) {
				continue;
			}
			int count = type == 3 || type == 4 ? 1 : Math.max(1, seg & 0x1FFF);
			for (int c = 0; c < count; c++) {
				sb.append(COMMANDS[type]);
				for (int k = 0; k < POINTS[type] && p < points.length; k++, p++) {
					sb.append(k == 0 ? "" : ",").append(coordinate(points[p].x)).append(',').append(coordinate(points[p].y));
				}
			}
		}
		return sb.toString();
	}

	/** A vertex coordinate: a number, or 0x80000000 plus n for the value of guide n ("@n"). */
	private static String coordinate(int v) {
		return v >>> 16 == 0x8000 ? "@" + (v & 0xFFFF) : String.valueOf(v);
	}

	/** A value of a geometry rectangle: a number, or 0x80000000 plus n for guide n. */
	public static Guide toGuide(int v) {
		return v >>> 16 == 0x8000 ? Guide.parse("@" + (v & 0xFFFF)) : new Guide(v);
	}

	/** The guides: each 8 bytes of operation and flags, then three parameters. */
	public static Formula[] toGuides(MsoBytesArray array) {
		if (array == null) {
			return null;
		}
		int[] d = array.getData();
		int count = d.length >= 6 ? (d[0] & 0xFF | (d[1] & 0xFF) << 8) : 0;
		Formula[] formulas = new Formula[Math.max(0, Math.min(count, (d.length - 6) / 8))];
		for (int i = 0; i < formulas.length; i++) {
			int at = 6 + i * 8;
			int sgf = u2(d, at);
			FormulaOperation op = FormulaOperation.create((sgf & 0x1FFF) + 1);
			Guide[] args = new Guide[3];
			for (int k = 0; k < 3; k++) {
				int v = u2(d, at + 2 + k * 2);
				args[k] = (sgf & (0x2000 << k)) != 0 ? reference(v) : new Guide((short) v);
			}
			op.setOperands(args);
			formulas[i] = new Formula(op);
		}
		return formulas;
	}

	/** A guide parameter: an adjust value, another guide or a measure of the geometry. */
	private static Guide reference(int v) {
		if (v >= 0x147 && v <= 0x150) {
			return Guide.parse("#" + (v - 0x147));
		}
		if (v >= 0x400 && v < 0x480) {
			return Guide.parse("@" + (v - 0x400));
		}
		switch (v) {
		case 0x142:
			return Guide.parse("width");
		case 0x143:
			return Guide.parse("height");
		case 0x153:
			return Guide.parse("xcenter");
		case 0x154:
			return Guide.parse("ycenter");
		default:
			return new Guide(0);
		}
	}

	private static int u2(int[] d, int at) {
		return d[at] & 0xFF | (d[at + 1] & 0xFF) << 8;
	}

	/** Adjust handles are kept by the document only; none are built for drawing. */
	public static Handle[] toAdjustHandles(MsoBytesArray array) {
		return null;
	}
}
