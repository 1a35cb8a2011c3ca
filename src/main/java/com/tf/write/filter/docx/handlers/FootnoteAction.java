package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.FntDocProperties;

import org.xml.sax.Attributes;

/**
 * w:footnote: in the settings' footnotePr, a special note (separator or continuation, w:type, and
 * whether its reference is left out) of the document's footnote properties. The model keeps no
 * note stories, so a footnote of the notes part is only consumed.
 */
class FootnoteAction extends DocxTagAction {
	FootnoteAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.notes instanceof FntDocProperties) {
			((FntDocProperties) handler.stateTypes.notes).setSpecialNote(EndnoteAction.specialNote(attributes));
		}
	}
}
