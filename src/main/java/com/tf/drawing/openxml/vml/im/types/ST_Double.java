package com.tf.drawing.openxml.vml.im.types;

import org.xml.sax.SAXException;

/**
 * The VML number type: a decimal ("0.5", "-.25") or a 16.16 fixed-point value with an "f" suffix
 * ("32768f" is 0.5).
 */
public final class ST_Double {

	private ST_Double() {
	}

	public static double toDouble(String text) throws SAXException {
		if (text == null) {
			throw new SAXException("no number");
		}
		String s = text.trim();
		try {
			if (s.endsWith("f")) {
				return Double.parseDouble(s.substring(0, s.length() - 1)) / 65536.0;
			}
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			throw new SAXException("bad number: " + text);
		}
	}
}
