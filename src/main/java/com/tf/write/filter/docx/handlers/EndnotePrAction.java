package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.EndNoteProperties;

import org.xml.sax.Attributes;

/**
 * w:endnotePr: endnote properties. In a section they are pooled and their id kept in the section
 * (where the WordML reader keeps it); in the settings they are the document's (DocPr). Their
 * children (pos, numFmt, numStart, numRestart, endnote) fill stateTypes.notes.
 */
class EndnotePrAction extends DocxTagAction {
	EndnotePrAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.stateTypes.notes = handler.stateTypes.section != null ? (Object) new EndNoteProperties() : new EdnDocProperties();
		handler.stateTypes.enter(name);
	}

	@Override
	public void end(String name) {
		handler.stateTypes.leave();
		Object notes = handler.stateTypes.notes;
		handler.stateTypes.notes = null;
		if (notes instanceof EndNoteProperties) {
			handler.endNoteProperties = (EndNoteProperties) notes;
			handler.stateTypes.section.setEndnotePosition(handler.propertiesPool.intern(handler.endNoteProperties));
		} else {
			handler.ednDocProperties = (EdnDocProperties) notes;
			handler.docPr.setEndnoteProperties(handler.ednDocProperties);
		}
	}
}
