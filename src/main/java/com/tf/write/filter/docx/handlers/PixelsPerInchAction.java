package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.DocPrConstants;

import org.xml.sax.Attributes;

/**
 * w:pixelsPerInch (settings): the pixels per inch of the web page (w:val), kept in the document
 * settings (DocPr).
 */
class PixelsPerInchAction extends DocxTagAction {
	PixelsPerInchAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setPixelsPerInch(intAttr(attributes, "val", DocPrConstants.DEFAULT_PIXELS_PER_INCH));
	}
}
