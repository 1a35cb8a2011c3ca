package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:printFractionalCharacterWidth (settings): characters are printed at fractional widths; an
 * on/off value kept in the document settings (DocPr).
 */
class PrintFractionalCharacterWidthAction extends DocxTagAction {
	PrintFractionalCharacterWidthAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setPrintFractionalCharacterWidth(isOn(attributes));
	}
}
