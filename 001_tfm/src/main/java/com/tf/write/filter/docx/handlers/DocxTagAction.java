package com.tf.write.filter.docx.handlers;

import com.tf.common.openxml.INameSpaces;
import com.tf.common.openxml.TagAction;

import org.xml.sax.Attributes;

/**
 * A tag action of the .docx reader: it reads its element into the parse state of its handler.
 * The helpers read the w: attributes that most WordprocessingML elements carry.
 */
abstract class DocxTagAction extends TagAction {
	final DocxParseHandler handler;

	DocxTagAction(DocxParseHandler handler) {
		this.handler = handler;
	}

	/** The w: attribute of that name, or null. */
	static String attr(Attributes attributes, String name) {
		return attributes == null ? null : attributes.getValue(INameSpaces.WordprocessingML, name);
	}

	/** w:val, or null. */
	static String val(Attributes attributes) {
		return attr(attributes, "val");
	}

	/** An on/off element (ST_OnOff): on unless w:val is "0", "false" or "off". */
	static boolean isOn(Attributes attributes) {
		String value = val(attributes);
		return value == null || !("0".equals(value) || "false".equals(value) || "off".equals(value));
	}

	/** A w: number attribute, or the default when it is absent or no number. */
	static int intAttr(Attributes attributes, String name, int defaultValue) {
		String value = attr(attributes, name);
		if (value != null) {
			try {
				return Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				// not a number: the default stands
			}
		}
		return defaultValue;
	}
}
