package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.DocPrConstants;

import org.xml.sax.Attributes;

/**
 * w:characterSpacingControl (settings): how East Asian characters are compressed (doNotCompress,
 * compressPunctuation, compressPunctuationAndJapaneseKana), as its index, kept in the document
 * settings (DocPr).
 */
class CharacterSpacingControlAction extends DocxTagAction {
	CharacterSpacingControlAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		String value = val(attributes);
		int index = "doNotCompress".equals(value) ? 0 : WmlValues.indexOf(DocPrConstants.CHARACTER_SPACING_CONTROLS, value);
		if (index != -1) {
			handler.docPr.setCharacterSpacingControl(index);
		}
	}
}
