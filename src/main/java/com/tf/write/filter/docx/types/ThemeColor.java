package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

import tfm.model.ColorWrapper;
import tfm.model.ShapeProperties;

public enum ThemeColor {
	dark1, light1, dark2, light2, accent1, accent2, accent3, accent4, accent5, accent6, hyperlink, followedHyperlink;

	/**
	 * Unlike ContinueMode.parse, this passes null rather than a constant as the third argument to
	 * SimpleType.valueOf.
	 */
	public static ThemeColor parse(String val) throws SAXException {
		return (ThemeColor) SimpleType.valueOf(ThemeColor.class, val, null);
	}
	
	/**
	 * Reads the matching slot of the theme's colour scheme (coloList.picture.blipFill). Throws
	 * NullPointerException if coloList, its theme elements or its colour scheme is null, and returns null if the slot is unset or a
	 * new constant gets no case.
	 */
	public ColorWrapper getColor(ShapeProperties coloList) {
		ColorWrapper color = null;
		switch (this) {
		case dark1:
			color = coloList.picture.blipFill.header;
			break;
		case light1:
			color = coloList.picture.blipFill.footer;
			break;
		case dark2:
			color = coloList.picture.blipFill.body;
			break;
		case light2:
			color = coloList.picture.blipFill.title;
			break;
		case accent1:
			color = coloList.picture.blipFill.label;
			break;
		case accent2:
			color = coloList.picture.blipFill.summary;
			break;
		case accent3:
			color = coloList.picture.blipFill.notes;
			break;
		case accent4:
			color = coloList.picture.blipFill.author;
			break;
		case accent5:
			color = coloList.picture.blipFill.date;
			break;
		case accent6:
			color = coloList.picture.blipFill.version;
			break;
		case hyperlink:
			color = coloList.picture.blipFill.status;
			break;
		case followedHyperlink:
			color = coloList.picture.blipFill.owner;
			break;
		}
		return color;
	}
}
