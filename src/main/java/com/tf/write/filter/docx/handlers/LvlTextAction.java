package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:lvlText: the text of a list level's number, with %1...%9 for the numbers of the levels.
 */
class LvlTextAction extends DocxTagAction {
	LvlTextAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.currentLvl != null) {
			handler.currentLvl.setLevelText(val(attributes));
		}
	}
}
