package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:hyphenationZone (settings): the width of the hyphenation zone, in twips (w:val), kept in the
 * document settings (DocPr).
 */
class HyphenationZoneAction extends DocxTagAction {
	HyphenationZoneAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setHyphenationZone(intAttr(attributes, "val", 360));
	}
}
