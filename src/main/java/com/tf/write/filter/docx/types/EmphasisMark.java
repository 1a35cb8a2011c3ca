package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * The values of w:em, in the order of {@link com.tf.write.constant.EmphasisMarks#NAMES}.
 */
public enum EmphasisMark {
	none, dot, comma, circle, underDot;

	/** An unknown value throws; there is no default. */
	public static EmphasisMark parse(String val) throws SAXException {
		return (EmphasisMark) SimpleType.valueOf(EmphasisMark.class, val, null);
	}

	/** The mark's index in EmphasisMarks.NAMES. */
	public int getValue() {
		return ordinal();
	}
}
