/*
 * Handles the auto-numbering tag by marking the current paragraph attributes as bulleted and
 * auto-numbered, with a scheme code taken from the type attribute and a start value from startAt.
 * Picture bullets are switched off so the numbered form is the one in effect.
 */
package app.drawing.xml.handlers;

import app.drawing.schema.StepValue;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.SimpleAttributeSet;

import org.xml.sax.Attributes;

class AutoNumberHandler extends TagHandlerBase {

	public AutoNumberHandler(DrawingXmlHandler handler) {
		super(handler, new String[0]);
	}

	/**
	 * Maps a numbering type name to the fixed scheme code the paragraph attributes take; a null or
	 * unrecognised name yields 0, the same code used when the attribute is absent.
	 */
	private int parseAutoNumType(String typeStr) {
		int type = 0;
		if (typeStr != null) {
			if (typeStr.equals("arabicPeriod")) {
				type = 196609;
			} else if (typeStr.equals("circleNumDbPlain")) {
				type = 1179649;
			} else if (typeStr.equals("romanUcPeriod")) {
				type = 458753;
			} else if (typeStr.equals("alphaUcPeriod")) {
				type = 65537;
			} else if (typeStr.equals("arabicParenR")) {
				type = 131073;
			} else if (typeStr.equals("alphaLcPeriod")) {
				type = 1;
			} else if (typeStr.equals("ea1JpnKorPeriod")) {
				type = 1769473;
			}
		}
		return type;
	}

	@Override
	public void start(String name, Attributes attributes) {
		SimpleAttributeSet attr = getState().getParagraphAttributes();
		ParagraphUtils.setHasBullet(attr, true);

		int type = 0;
		// Numbering begins at 1 unless startAt is given.
		int startAt = 1;

		if (attributes.getValue("type") != null) {
			type = parseAutoNumType(attributes.getValue("type"));
		}
		if (attributes.getValue("startAt") != null) {
			startAt = StepValue.parse(attributes.getValue("startAt")).getValue();

		}

		ParagraphUtils.setAutoNumberScheme(attr, type);
		ParagraphUtils.setAutoNumberStart(attr, startAt);
		ParagraphUtils.setAutoNumbered(attr, true);
		ParagraphUtils.setPictureBullet(attr, false);
	}
}
