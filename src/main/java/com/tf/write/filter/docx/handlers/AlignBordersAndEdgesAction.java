package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:alignBordersAndEdges (settings): page borders are aligned with the page edges; an on/off value
 * kept in the document settings (DocPr).
 */
class AlignBordersAndEdgesAction extends DocxTagAction {
	AlignBordersAndEdgesAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setAlignBordersAndEdges(isOn(attributes));
	}
}
