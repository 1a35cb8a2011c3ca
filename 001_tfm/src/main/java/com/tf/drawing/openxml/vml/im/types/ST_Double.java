package com.tf.drawing.openxml.vml.im.types;

import org.xml.sax.SAXException;

/**
 * The VML number type: a decimal such as "0.5", or a fixed-point fraction in 1/65536 with the
 * suffix "f", so "32768f" is 0.5.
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
				return Double.parseDouble(s.substring(0, s.length() - 1)) / 65536d;
			}
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			throw new SAXException("not a number: " + text);
		}
	}
}
