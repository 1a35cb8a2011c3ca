package com.tf.drawing.openxml.vml.im.types;

/**
 * The VML boolean type: "t", "true", "1" (and "on") are true, "f", "false", "0" (and "off") false.
 * Other text, or none, is false.
 */
public enum ST_TrueFalse {
	t, f;

	public static ST_TrueFalse parse(String text) {
		if (text == null) {
			return f;
		}
		String s = text.trim().toLowerCase();
		return s.equals("t") || s.equals("true") || s.equals("1") || s.equals("on") ? t : f;
	}

	public static ST_TrueFalse fromString(String text) {
		return parse(text);
	}

	public boolean isTrue() {
		return this == t;
	}

	public boolean toBoolean() {
		return isTrue();
	}
}
