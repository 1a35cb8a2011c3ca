package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:embedTrueTypeFonts (settings): TrueType fonts are embedded; an on/off value kept in the
 * document settings (DocPr).
 */
class EmbedTrueTypeFontsAction extends DocxTagAction {
	EmbedTrueTypeFontsAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setEmbedTrueTypeFonts(isOn(attributes));
	}
}
