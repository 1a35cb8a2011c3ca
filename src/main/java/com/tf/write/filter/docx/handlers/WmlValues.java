package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.XmlConstants;
import com.tf.write.model.struct.LineStyle;

import org.xml.sax.Attributes;

/**
 * What the tag actions of tables, sections, settings and numbering read besides DocxTagAction's
 * helpers: on/off attributes other than w:val, relationship ids, measures, and values such as
 * "nextPage" matched to the model's value names ("next-page"), compared without dashes and case.
 */
final class WmlValues {
	private static final String R = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

	private WmlValues() {
	}

	/** The relationship id (r:id) of a reference. */
	static String relationId(Attributes attributes) {
		return attributes.getValue(R, "id");
	}

	/** An on/off attribute: on when absent, unless "0", "false" or "off". */
	static boolean onOff(Attributes attributes, String name) {
		String value = DocxTagAction.attr(attributes, name);
		return value == null || DocxTagAction.isOnValue(value);
	}

	/** The index of value in names, or -1. */
	static int indexOf(String[] names, String value) {
		if (value == null) {
			return -1;
		}
		String key = value.replace("-", "");
		for (int i = 0; i < names.length; i++) {
			if (names[i].replace("-", "").equalsIgnoreCase(key)) {
				return i;
			}
		}
		return -1;
	}

	/** A measure of w:w in units of w:type (nil, pct, dxa, auto). */
	static LineStyle width(Attributes attributes) {
		LineStyle width = new LineStyle();
		int value = DocxTagAction.intAttr(attributes, "w", -1);
		if (value != -1) {
			width.setWidth(value);
		}
		int type = indexOf(XmlConstants.g, DocxTagAction.attr(attributes, "type"));
		if (type != -1) {
			width.setType(type);
		}
		return width;
	}
}
