package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.properties.FootNoteProperties;

import org.xml.sax.Attributes;

/**
 * w:footnotePr: footnote properties. In a section they are pooled and their id kept in the section
 * (where the WordML reader keeps it); in the settings they are the document's (DocPr). Their
 * children (pos, numFmt, numStart, numRestart, footnote) fill stateTypes.notes.
 */
class FootnotePrAction extends DocxTagAction {
	FootnotePrAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.stateTypes.notes = handler.stateTypes.section != null ? (Object) new FootNoteProperties() : new FntDocProperties();
		handler.stateTypes.enter(name);
	}

	@Override
	public void end(String name) {
		handler.stateTypes.leave();
		Object notes = handler.stateTypes.notes;
		handler.stateTypes.notes = null;
		if (notes instanceof FootNoteProperties) {
			handler.footNoteProperties = (FootNoteProperties) notes;
			handler.stateTypes.section.setFootnotePosition(handler.propertiesPool.intern(handler.footNoteProperties));
		} else {
			handler.fntDocProperties = (FntDocProperties) notes;
			handler.docPr.setFootnoteProperties(handler.fntDocProperties);
		}
	}
}
