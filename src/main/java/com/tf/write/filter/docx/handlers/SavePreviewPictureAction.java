package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:savePreviewPicture (settings): a preview picture is saved; an on/off value kept in the
 * document settings (DocPr).
 */
class SavePreviewPictureAction extends DocxTagAction {
	SavePreviewPictureAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setSavePreviewPicture(isOn(attributes));
	}
}
