package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.NumberFormats;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.properties.FootNoteProperties;

import org.xml.sax.Attributes;

/**
 * w:numFmt: a number format (decimal, upperRoman, bullet...), as its index in the model's format
 * names: of the list level being read, else of the notes of an open footnotePr or endnotePr.
 */
class NumFmtAction extends DocxTagAction {
	NumFmtAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		int format = WmlValues.indexOf(NumberFormats.NAMES, val(attributes));
		Object notes = handler.stateTypes.notes;
		if (format == -1) {
			return;
		}
		if (handler.currentLvl != null && notes == null) {
			handler.currentLvl.setNumFmt(format);
		} else if (notes instanceof FootNoteProperties) {
			((FootNoteProperties) notes).setNumberFormat(format);
		} else if (notes instanceof FntDocProperties) {
			((FntDocProperties) notes).setNumberFormat(format);
		} else if (notes instanceof EdnDocProperties) {
			((EdnDocProperties) notes).setNumberFormat(format);
		}
	}
}
