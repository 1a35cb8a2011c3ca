package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:trackRevisions (settings): changes are tracked; an on/off value kept in the document settings
 * (DocPr).
 */
class TrackRevisionsAction extends DocxTagAction {
	TrackRevisionsAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setTrackRevisions(isOn(attributes));
	}
}
