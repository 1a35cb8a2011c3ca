package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.ListConstants;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.struct.SpecialNote;

import org.xml.sax.Attributes;

/**
 * w:endnote: in the settings' endnotePr, a special note (separator or continuation, w:type, and
 * whether its reference is left out) of the document's endnote properties. The model keeps no note
 * stories, so an endnote of the notes part is only consumed.
 */
class EndnoteAction extends DocxTagAction {
	EndnoteAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.notes instanceof EdnDocProperties) {
			((EdnDocProperties) handler.stateTypes.notes).setSpecialNote(specialNote(attributes));
		}
	}

	static SpecialNote specialNote(Attributes attributes) {
		SpecialNote note = new SpecialNote();
		int type = WmlValues.indexOf(ListConstants.NOTE_TYPES, attr(attributes, "type"));
		if (type != -1) {
			note.setType(type);
		}
		if (attr(attributes, "suppressRef") != null && WmlValues.onOff(attributes, "suppressRef")) {
			note.setSuppressRef(true);
		}
		return note;
	}
}
