package com.tf.write.filter.docx.types;

import org.xml.sax.SAXException;

/** ST_DecimalNumber, the number of a w:val. */
public final class ValType {
	private ValType() {
	}

	/** The number; an absent or malformed one throws. */
	public static int parse(String value) throws SAXException {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			throw new SAXException("Invalid number: " + value);
		}
	}
}
