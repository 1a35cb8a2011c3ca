package com.tf.drawing.openxml.vml.im.types;

import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.MSOColor;

import drawing.path.CustomPath;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import tfm.vml.UnitConstants;
import tfm.vml.UnitConverter;

/**
 * The attributes that VML shape elements (shape, rect, oval, group...) share, read from an element's
 * attributes. An absent attribute gives VML's default.
 */
public abstract class CT_Shape extends ComplexType {

	private static final String OFFICE = "urn:schemas-microsoft-com:office:office";

	/** The adjust values ("adj"): "5400,,10800" gives 5400, null, 10800. */
	public static Integer[] getAdj(Attributes at) {
		String adj = at.getValue("adj");
		if (adj == null) {
			return null;
		}
		String[] parts = adj.split(",", -1);
		Integer[] values = new Integer[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				values[i] = parts[i].trim().length() == 0 ? null : Integer.valueOf(parts[i].trim());
			} catch (NumberFormatException e) {
				values[i] = null;
			}
		}
		return values;
	}

	public static CustomPath getPath(Attributes at) {
		String path = at.getValue("path");
		return path == null || path.trim().length() == 0 ? null : new CustomPath(path);
	}

	/** The wrap polygon ("wrapcoords"): pairs of numbers separated by commas or spaces. */
	public static Point[] getWrapcoords(Attributes at) {
		int[] v = numbers(at.getValue("wrapcoords"));
		if (v == null || v.length < 2) {
			return null;
		}
		Point[] points = new Point[v.length / 2];
		for (int i = 0; i < points.length; i++) {
			points[i] = new Point(v[i * 2], v[i * 2 + 1]);
		}
		return points;
	}

	public static boolean getStroked(Attributes at) {
		return at.getValue("stroked") == null || ST_TrueFalse.parse(at.getValue("stroked")).isTrue();
	}

	public static MSOColor getStrokecolor(Attributes at) throws SAXException {
		String color = at.getValue("strokecolor");
		return color == null ? null : ST_ColorType.toDrawingValue(color);
	}

	/** The line weight in points; VML's default is 0.75pt. */
	public static double getStrokeweight(Attributes at) {
		String weight = at.getValue("strokeweight");
		return weight == null ? 0.75 : UnitConverter.convertAsDouble(weight, UnitConstants.emu);
	}

	public static boolean getFilled(Attributes at) {
		return at.getValue("filled") == null || ST_TrueFalse.parse(at.getValue("filled")).isTrue();
	}

	public static MSOColor getFillcolor(Attributes at) throws SAXException {
		String color = at.getValue("fillcolor");
		return color == null ? null : ST_ColorType.toDrawingValue(color);
	}

	public static double getOpacity(Attributes at) throws SAXException {
		String opacity = at.getValue("opacity");
		return opacity == null ? 1.0 : ST_Double.toDouble(opacity);
	}

	public static Insetmode getInsetmode(Attributes at) {
		String mode = at.getValue(OFFICE, "insetmode");
		return "auto".equals(mode) ? Insetmode.auto : Insetmode.custom;
	}

	/**
	 * The text insets ("inset": left, top, right, bottom) in EMU; a missing or empty part keeps
	 * VML's default of 0.1in at the sides and 0.05in at top and bottom.
	 */
	public static Insets getInset(Attributes at) {
		String inset = at.getValue("inset");
		String[] parts = inset == null ? new String[0] : inset.split(",", -1);
		int[] emu = { 91440, 45720, 91440, 45720 };
		for (int i = 0; i < parts.length && i < 4; i++) {
			if (parts[i].trim().length() > 0) {
				emu[i] = (int) Math.round(UnitConverter.convertAsDouble(parts[i], UnitConstants.emu) * 12700);
			}
		}
		return new Insets(emu[1], emu[0], emu[3], emu[2]);
	}

	public static Point getCoordorigin(Attributes at) {
		int[] v = numbers(at.getValue("coordorigin"));
		return v == null ? null : new Point(v[0], v.length > 1 ? v[1] : 0);
	}

	public static Dimension getCoordsize(Attributes at) {
		int[] v = numbers(at.getValue("coordsize"));
		return v == null ? null : new Dimension(v[0], v.length > 1 ? v[1] : 21600);
	}

	/** Whole numbers separated by commas or spaces; null for none or bad text. */
	private static int[] numbers(String text) {
		if (text == null) {
			return null;
		}
		List<Integer> values = new ArrayList<Integer>();
		StringTokenizer tokens = new StringTokenizer(text, ", ");
		try {
			while (tokens.hasMoreTokens()) {
				values.add(Integer.valueOf((int) Math.round(Double.parseDouble(tokens.nextToken()))));
			}
		} catch (NumberFormatException e) {
			return null;
		}
		if (values.isEmpty()) {
			return null;
		}
		int[] result = new int[values.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = values.get(i).intValue();
		}
		return result;
	}
}
