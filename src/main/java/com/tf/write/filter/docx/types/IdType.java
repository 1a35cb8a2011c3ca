package com.tf.write.filter.docx.types;

import org.xml.sax.SAXException;

/** ST_DecimalNumber as a w:id (annotations, bookmarks, notes). */
public final class IdType {
	private IdType() {
	}

	/** The id; an absent or malformed one throws. */
	public static int parse(String value) throws SAXException {
		return ValType.parse(value);
	}
}
