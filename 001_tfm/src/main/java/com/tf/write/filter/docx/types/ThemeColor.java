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
	 * Reads the matching slot of coloList.theme.colorScheme. Throws NullPointerException if
	 * coloList, its theme or its colorScheme is null, and returns null if the slot is unset or a
	 * new constant gets no case.
	 */
	public ColorWrapper getColor(ShapeProperties coloList) {
		ColorWrapper color = null;
		switch (this) {
		case dark1:
			color = coloList.theme.colorScheme.dark1;
			break;
		case light1:
			color = coloList.theme.colorScheme.light1;
			break;
		case dark2:
			color = coloList.theme.colorScheme.dark2;
			break;
		case light2:
			color = coloList.theme.colorScheme.light2;
			break;
		case accent1:
			color = coloList.theme.colorScheme.accent1;
			break;
		case accent2:
			color = coloList.theme.colorScheme.accent2;
			break;
		case accent3:
			color = coloList.theme.colorScheme.accent3;
			break;
		case accent4:
			color = coloList.theme.colorScheme.accent4;
			break;
		case accent5:
			color = coloList.theme.colorScheme.accent5;
			break;
		case accent6:
			color = coloList.theme.colorScheme.accent6;
			break;
		case hyperlink:
			color = coloList.theme.colorScheme.hyperlink;
			break;
		case followedHyperlink:
			color = coloList.theme.colorScheme.followedHyperlink;
			break;
		}
		return color;
	}
}
