package com.tf.drawing.openxml.vml.im.types;

import com.tf.drawing.MSOColor;

import java.awt.Color;

import org.xml.sax.SAXException;

import tfm.color.NamedColors;

/**
 * The VML colour type: "#RRGGBB", "#RGB", a colour name, or a colour of the shape itself with an
 * operation ("fill darken(128)").
 */
public final class ST_ColorType {

	private ST_ColorType() {
	}

	private static final String[] SHAPE_COLORS = { "fill", "line", "lineOrFill", "fillBack", "lineBack", "fillOrLine", "shadow" };
	private static final String[] OPERATIONS = { "darken", "lighten", "add", "subtract", "reverse", "threshold" };

	public static MSOColor toDrawingValue(String text) throws SAXException {
		if (text == null) {
			throw new SAXException("no colour");
		}
		String s = text.trim();
		int space = s.indexOf(' ');
		if (space > 0) {
			s = s.substring(0, space);
		}
		try {
			if (s.startsWith("#")) {
				String hex = s.substring(1);
				if (hex.length() == 3) {
					hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
				}
				return new MSOColor(new Color(Integer.parseInt(hex.substring(0, 6), 16)));
			}
			for (int i = 0; i < SHAPE_COLORS.length; i++) {
				if (SHAPE_COLORS[i].equals(s)) {
					return new MSOColor(0x10000000 | 0xF0 + i | operation(text.trim()));
				}
			}
			return new MSOColor(new Color(NamedColors.getColorValue(s)));
		} catch (RuntimeException e) {
			throw new SAXException("bad colour: " + text);
		}
	}

	/** The operation and its parameter, as the second and third byte of a system colour index. */
	private static int operation(String text) {
		for (int i = 0; i < OPERATIONS.length; i++) {
			int at = text.indexOf(OPERATIONS[i] + "(");
			if (at >= 0) {
				int end = text.indexOf(')', at);
				int p = Integer.parseInt(text.substring(at + OPERATIONS[i].length() + 1, end).trim());
				return (i + 1) << 8 | (p & 0xFF) << 16;
			}
		}
		return 0;
	}
}
